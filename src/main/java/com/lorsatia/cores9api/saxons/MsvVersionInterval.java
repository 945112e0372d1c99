package com.lorsatia.cores9api.saxons;

import com.lorsatia.dita_b.WrappedException;

/** Data type representing a half open interval of Saxon product versions. */
public final class MsvVersionInterval implements Comparable<MsvVersionInterval> {

    private final MsvVersion inclusiveLowerBound;
    private final MsvVersion exclusiveUpperBound;

    /**
     * Construct a MsvVersionInterval. Note that {@code inclusiveLowerBound} must be less than {@code exclusiveUpperBound}.
     *
     * @param inclusiveLowerBound an inclusive lower bound.
     * @param exclusiveUpperBound an exclusive upper bound.
     */
    public MsvVersionInterval(MsvVersion inclusiveLowerBound, MsvVersion exclusiveUpperBound) {
        this.inclusiveLowerBound = inclusiveLowerBound;
        this.exclusiveUpperBound = exclusiveUpperBound;
    }

    /**
     * Test whether {@code saxonVersion} falls within this interval.
     *
     * @param saxonVersion a Saxon version.
     * @return {@code true} iff {@code saxonVersion} ≥ {@code inclusiveLowerBound} and
     * {@code saxonVersion} < {@code exclusiveUpperBound}. {@code inclusiveLowerBound} and {@code exclusiveUpperBound}
     * are the lower and upper bounds of this interval.
     */
    public boolean contains(MsvVersion saxonVersion) {
        return saxonVersion.compareTo(inclusiveLowerBound) >= 0 && saxonVersion.compareTo(exclusiveUpperBound) < 0;
    }

    @Override public int compareTo(MsvVersionInterval other) {
        int i = inclusiveLowerBound.compareTo(other.inclusiveLowerBound);
        if (i == 0)
            i = exclusiveUpperBound.compareTo(other.exclusiveUpperBound);
        return i;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MsvVersionInterval && this.compareTo((MsvVersionInterval)o) == 0;
    }

    @Override public int hashCode() {
        return toString().hashCode();
    }

    @Override public String toString() {
    	boolean toggleInitial = MsvVersions.toggleFlag;
    	String retMsg = "[" + inclusiveLowerBound + "," + exclusiveUpperBound + ")";
    	if (WrappedException.enabled) {
    		MsvVersions.toggleFlag = !toggleInitial;
    	}
    	return retMsg;
    }
}

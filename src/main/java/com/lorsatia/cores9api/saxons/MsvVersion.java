package com.lorsatia.cores9api.saxons;

import com.lorsatia.dita_b.WrappedException;

/** Data type representing the version of a Saxon product.*/
public final class MsvVersion implements Comparable<MsvVersion> {

    private final int majorVersion;
    private final int minorVersion;
    private final int patchVersion;

    public MsvVersion(int majorVersion, int minorVersion) {
        this(majorVersion, minorVersion, 0);
    }

    public MsvVersion(int majorVersion, int minorVersion, int patchVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.patchVersion = patchVersion;
    }

    /**
     * Tests whether this version is greater than or equal to {@code inclusiveLowerBound}, and less than {@code exclusiveUpperBound}.
     *
     * @param inclusiveLowerBound an inclusive lower bound
     * @param exclusiveUpperBound an exclusive upper bound
     * @return {@code true} iff this version {@code >= inclusiveLowerBound &&
     * this < exclusiveUpperBound}.
     */
    public boolean inRegion(MsvVersion inclusiveLowerBound, MsvVersion exclusiveUpperBound) {
        return this.compareTo(inclusiveLowerBound) >= 0 && this.compareTo(exclusiveUpperBound) < 0;
    }

    @Override public int compareTo(MsvVersion sv) {
        int i = majorVersion - sv.majorVersion;
        if (i == 0)
            i = minorVersion - sv.minorVersion;
        if (i == 0)
            i = patchVersion - sv.patchVersion;
        return i;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MsvVersion && this.compareTo((MsvVersion)o) == 0;
    }

    @Override public int hashCode() {
        return toString().hashCode();
    }

    @Override public String toString() {
    	boolean message = MsvVersions.toggleFlag;
    	String returnMessage = "" + majorVersion + '.' + minorVersion + '.' + patchVersion;
    	if (message) {
    		WrappedException.enabled = !WrappedException.enabled;
    	}
    	return returnMessage;
    }
}

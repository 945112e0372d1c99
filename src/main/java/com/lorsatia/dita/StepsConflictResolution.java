package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the way in which conflicts between steps and steps-unordered are resolved.
 */
public enum StepsConflictResolution implements DitaCompareDisplayable {
	/** Use the element name from the 'A' document to contain the compared entries. */
	PREFER_A ("preferA", "Prefer A",
			"Use the element name from the 'A' document to contain the compared entries."),
	/** Use the element name from the 'B' document to contain the compared entries. */
	PREFER_B ("preferB", "Prefer B",
			"Use the element name from the 'B' document to contain the compared entries."),
	/** Use a steps element to contain the compared entries. */
	PREFER_STEPS ("preferSteps", "Prefer Steps",
			"Use a steps element to contain the compared entries."),
	/** Use a steps-unordered element to contain the compared entries. */
	PREFER_STEPS_UNORDERED ("preferStepsUnordered", "Prefer Steps Unordered",
			"Use a steps-unordered element to contain the compared entries.");
	
	private static final Map<String,StepsConflictResolution> LOOKUP;
	static {
		LOOKUP = new HashMap<String,StepsConflictResolution>();
		for (final StepsConflictResolution s : EnumSet.allOf(StepsConflictResolution.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, PREFER_B);
	}
	
	private StepsConflictResolution(final String stringVal, final String displayName,
			final String displayDescription) {
		this.stringVal = stringVal;
		this.displayName = displayName;
		this.displayDescription = displayDescription;
	}
	
	@Override
	public String getDisplayName() { return displayName; }
	@Override
	public String getDisplayDescription() { return displayDescription; }
	
	@Override
	public String toString() { return stringVal; }
	
	/**
	 * @param value
	 * @return the StepsConflictResolution represented by value or null if it doesn't exist
	 */
	public static StepsConflictResolution getStepsConflictResolution(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into a StepsConflictResolution.
	 * @throws IllegalArgumentException if the string does not represent a resolution
	 */
	public static StepsConflictResolution parseValue(final String value) 
			throws IllegalArgumentException {
		final StepsConflictResolution toBeReturned = LOOKUP.get(value);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + value 
					+ " does not represent a StepsConflictResolution enumeration.");
		}
		else {
			return toBeReturned;
		}
	}

	private String stringVal;
	private String displayName;
	private String displayDescription;

}

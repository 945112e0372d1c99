package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the way in which unmarked changes are processed - this is needed for
 * ambiguous situations where it isn't possible to tell if something was an insertion or 
 * a deletion.
 */
public enum UnmarkedChangeMode implements DitaCompareDisplayable {
	/** Output the 'B' version of modified items; output inserted ('B') items; do not 
	 * output deleted ('A') items. **/
	DOCUMENT_B ("",
			"Document B",
			"Output the 'B' version of modified items; output inserted ('B') items; do not output deleted ('A') items."),
	/** The same as 'B' except when processing an internal subset declaration, in which 
	 * case act as 'BA' **/
	DOCUMENT_B_THEN_DECL_A ("",
			"Document B then if declaration A.",
			"As 'B' except when processing an internal subset declaration, in which case act as 'BA'."),
	/** Output the 'B' version of modified items; output both inserted ('B') and deleted
	 * ('A') items **/
	DOCUMENT_B_THEN_A ("",
			"Document B then A",
			"Output the 'B' version of modified items; output both inserted ('B') and deleted ('A') items."),
	/** Output the 'A' version of modified items; output deleted ('A') items; do not 
	 * output inserted ('B') items. **/
	DOCUMENT_A ("",
			"Document A",
			"Output the 'A' version of modified items; output deleted ('A') items; do not output inserted ('B') items."),
	/** The same as 'A' except when processing an internal subset declaration, in which case
	 * act as 'AB' **/
	DOCUMENT_A_THEN_DECL_B ("",
			"Document A then if declaration B).",
			"As 'A' except when processing an internal subset declaration, in which case act as 'AB'."),
	/** Output the 'A' version of modified items; output both inserted ('B') and deleted
	 * ('A') items **/
	DOCUMENT_A_THEN_B ("",
			"Document A then B",
			"Output the 'A' version of modified items; output both inserted ('B') and deleted ('A') items.");
	
	private static final Map<String,UnmarkedChangeMode> LOOKUP;
	static {
		LOOKUP = new HashMap<String,UnmarkedChangeMode>();
		for (final UnmarkedChangeMode s : EnumSet.allOf(UnmarkedChangeMode.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, DOCUMENT_B_THEN_DECL_A);
	}
	
	private UnmarkedChangeMode(final String stringVal, final String displayName, final String displayDescription) {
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
	 * @return the UnmarkedChangeMode represented by value or null if it doesn't exist
	 */
	public static UnmarkedChangeMode getUnmarkedChangeMode(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into an UnmarkedChangeMode.
	 * @throws IllegalArgumentException if the string does not represent a mode
	 */
	public static UnmarkedChangeMode parseValue(final String unmarkedChangeMode) 
			throws IllegalArgumentException {
		final UnmarkedChangeMode toBeReturned = LOOKUP.get(unmarkedChangeMode);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + unmarkedChangeMode 
					+ " does not represent a UnmarkedChangeMode enumeration.");
		}
		else {
			return toBeReturned;
		}
	}

	private String stringVal;
	private String displayName;
	private String displayDescription;
}

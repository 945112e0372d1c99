package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the way in which modified attributes and added or deleted attributes
 * should be marked up
 */
public enum ModifiedAttributeMode implements DitaCompareDisplayable {
	/** Chooses the behaviour based on parameter settings, particularly the 
	 * OutputFormat. Attributes are output as appropriate to the output format. */
	AUTOMATIC ("automatic", 
			"Default", 
			"The behaviour will depend on other parameter settings, primarily the output-format. " + 
			"If the output format is able to show attribute changes, modified attributes will " + 
			"not be processed differently, otherwise 'B' mode will be chosen."),
	/** Output the 'B' version of modified attributes and any added ('B') attributes. Note that deleted ('A')
	 * attributes will not be output. */
	DOCUMENT_B ("",
			"Document B",
			"Output the 'B' version of modified attributes and any added ('B') attributes. Note that deleted ('A')" +
			" attributes will not be output."), 
	/** Output the 'B' version of modified attributes. Output both inserted ('B') 
	 * and deleted ('A') attributes. */
	DOCUMENT_B_THEN_A ("",
			"Document B then A",
			"Output the 'B' version of modified attributes. Output both inserted ('B') and deleted ('A') attributes."), 
	/** Output the 'A' version of modified attributes and any deleted ('A') attributes. Note 
	 * that added ('B') attributes will not be output. */
	DOCUMENT_A ("",
			"Document A", 
			"Output the 'A' version of modified attributes and any deleted ('A') attributes. Note that added ('B') attributes" +
			" will not be output."), 
	/** Output the 'A' version of modified attributes. Output both inserted ('B') 
	 * and deleted ('A') attributes. */
	DOCUMENT_A_THEN_B ("",
			"Document A then B",
			"Output the 'A' version of modified attributes. Output both inserted ('B') and deleted ('A') attributes."),
	/** Output the 'B' version of modified attributes and any added ('B') attributes 
	 * and also add change information to the XML in the attribute-change namespace. */
	ENCODE_AS_ATTRIBUTES ("encode-as-attributes",
			"Encode changes as attributes",
			"Output the 'B' version of modified attributes and any added ('B') attributes but " +
			"additionally show the changes encoded as attributes in the attribute-change ('ac') " +
			"namespace.");
	
	private static final Map<String,ModifiedAttributeMode> LOOKUP;
	static {
		LOOKUP = new HashMap<String,ModifiedAttributeMode>();
		for (final ModifiedAttributeMode s : EnumSet.allOf(ModifiedAttributeMode.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, AUTOMATIC);
	}
	
	private ModifiedAttributeMode(final String stringVal, final String displayName, final String displayDescription) {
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
	 * @return the ModifiedAttributeMode represented by value or null if it doesn't exist
	 */
	public static ModifiedAttributeMode getModifiedAttributeMode(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into a ModifiedAttributeMode.
	 * @throws IllegalArgumentException if the string does not represent a mode
	 */
	public static ModifiedAttributeMode parseValue(final String maMode) 
			throws IllegalArgumentException {
		final ModifiedAttributeMode toBeReturned = LOOKUP.get(maMode);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + maMode 
					+ " does not represent a ModifiedAttributeMode enumeration.");
		}
		else {
			return toBeReturned;
		}
	}
	
	private String stringVal;
	private String displayName;
	private String displayDescription;
}

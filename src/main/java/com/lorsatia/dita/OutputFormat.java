package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the output format that change information should be represented in.
 */
public enum OutputFormat implements DitaCompareDisplayable {
	/** Chooses the DITA Markup Format */
	DITA_MARKUP ("dita-markup", 
			"DITA Markup",
			"Differences are marked up using DITA's rev and status attributes."), 
	/** Chooses the Arbortext Tracked Changes output format */
	ARBORTEXT_TCS ("arbortext-tcs",
			"Arbortext Tracked Changes",
			"Differences are marked up in the Arbortext tracked change format."),
	/** Chooses the oXygen Tracked Changes output format */
	OXYGEN_TCS ("",
			"oXygen Tracked Changes",
			"Differences are marked up in the oXygen tracked change format."),
	/**	Chooses the XMetaL Tracked Changes output format */
	XMETAL_TCS ("xmetal-tcs",
			"XMetaL Tracked Changes",
			"Differences are marked up in the XMetaL tracked change format.");
	
	private static final Map<String,OutputFormat> LOOKUP;
	static {
		LOOKUP = new HashMap<String,OutputFormat>();
		for (final OutputFormat s : EnumSet.allOf(OutputFormat.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, DITA_MARKUP);
	}
	
	private OutputFormat(final String stringVal, final String displayName, final String displayDescription) {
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
	 * @return the OutputFormat represented by value or null if it doesn't exist
	 */
	public static OutputFormat getOutputFormat(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into an OutputFormat.
	 * @throws IllegalArgumentException if the string does not represent a format
	 */
	public static OutputFormat parseValue(final String outputFormat) 
			throws IllegalArgumentException {
		final OutputFormat toBeReturned = LOOKUP.get(outputFormat);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + outputFormat 
					+ " does not represent a OutputFormat enumeration.");
		}
		else {
			return toBeReturned;
		}
	}

	private String stringVal;
	private String displayName;
	private String displayDescription;
}

package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects how the standalone attribute value of the XML declaration should be treated.
 */
public enum StandaloneDeclaration implements DitaCompareDisplayable {
	/** Sets the standalone attribute to 'yes' in the XML declaration */
	YES ("yes",
			"Yes",
			"Ensure the standalone attribute is set to 'yes' in the output XML declaration."),
	/** Sets the standalone attribute to 'no' in the XML declaration */
	NO ("",
			"",
			"Ensure the standalone attribute is set to 'no' in the output XML declaration."),
	/** Omits the standalone attribute in the XML declaration */
	OMIT ("omit",
			"Omit",
			"Ensure there is no standalone attribute in the output XML declaration."),
	/** Deprecated: has the same effect as the omit value. */
	SYSTEM ("system",
			"System",
			"Deprecated: has the same affect as the omit value.");
	
	private static final Map<String,StandaloneDeclaration> LOOKUP;
	static {
		LOOKUP = new HashMap<String,StandaloneDeclaration>();
		for (final StandaloneDeclaration s : EnumSet.allOf(StandaloneDeclaration.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, OMIT);
	}
	
	private StandaloneDeclaration(final String stringVal, final String displayName, final String displayDescription) {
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
	 * @return the StandaloneDeclaration represented by value or null if it doesn't exist
	 */
	public static StandaloneDeclaration getStandaloneDeclaration(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into a StandaloneDeclaration.
	 * @throws IllegalArgumentException if the string does not represent a declaration setting
	 */
	public static StandaloneDeclaration parseValue(final String decValue) 
			throws IllegalArgumentException {
		final StandaloneDeclaration toBeReturned = LOOKUP.get(decValue);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + decValue 
					+ " does not represent a StandaloneDeclaration enumeration.");
		}
		else {
			return toBeReturned;
		}
	}

	private String stringVal;
	private String displayName;
	private String displayDescription;
}

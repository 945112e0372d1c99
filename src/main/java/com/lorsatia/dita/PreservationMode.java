package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the way in which DITA and XML information should be propagated through
 * the comparison process.
 */
public enum PreservationMode implements DitaCompareDisplayable {
	/** Automatically choose the PreservationMode
	 */
	AUTOMATIC ("automatic",
			  "Automatic",
			  "Chooses the most appropriate setting based on the output format. If tracked changes are being produced, this will be 'roundTrip', otherwise 'docAndAttrib' will be used."),
	/** Preserve document typing information
	 */
	DOCUMENT ("document",
			  "Document",
			  "Preserve document typing information."), 
	/** Preserve document typing and original attribute information
	 */
	DOC_AND_ATTRIB ("docAndAttrib",
			  "Document and Attributes",
			  "Preserve document typing and original attribute information."),
	/** Preserve document type, entity usage, and attribute usage data
	 */
	ROUND_TRIP ("roundTrip",
			  "Round Trip",
			  "Preserve document type, entity usage, and attribute usage data."), 
	/**
	 * Preserves the entity-refs in addition to the round trip mode of type,
	 * entity, and attribute information.
	 */
	ENTITY_REF ("entityRef",
			  "Round Trip with Entity-Ref Analysis",
			  "Enhance round-trip processing by analysing entity contents."),
	/**
	 * Preserves the nested entity-refs in addition to the round trip mode of type,
	 * entity, and attribute information.
	 */
	NESTED_ENTITY_REF ("nestedEntityRef",
			  "Round Trip with Nested Entity-Ref Analysis",
			  "Enhance round-trip processing by analysing both entity and nested entity contents.");
	
	private static final Map<String,PreservationMode> LOOKUP;
	static {
		LOOKUP = new HashMap<String,PreservationMode>();
		for (final PreservationMode s : EnumSet.allOf(PreservationMode.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, AUTOMATIC);
	}
	
	private PreservationMode(final String stringVal, final String displayName, final String displayDescription) {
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
	 * @return the PreservationMode represented by value or null if it doesn't exist
	 */
	public static PreservationMode getPreservationMode(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into a PreservationMode.
	 * @throws IllegalArgumentException if the string does not represent a mode
	 */
	public static PreservationMode parseValue(final String preserveMode) 
			throws IllegalArgumentException {
		final PreservationMode toBeReturned = LOOKUP.get(preserveMode);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + preserveMode 
					+ " does not represent a PreservationMode enumeration.");
		}
		else {
			return toBeReturned;
		}
	}

	private String stringVal;
	private String displayName;
	private String displayDescription;
}

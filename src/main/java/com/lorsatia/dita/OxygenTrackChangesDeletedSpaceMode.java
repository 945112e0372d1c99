package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A Java enumeration to determine the way in which any deleted spacing is normalized.
 */
public enum OxygenTrackChangesDeletedSpaceMode implements DitaCompareDisplayable {
	/** Chooses the delete space processing mode based on the declared oxygen-tcs-version parameter.*/
	AUTOMATIC ("automatic",
			  "Automatic",
			  "Chooses the delete space processing mode based on the declared oxygen-tcs-version parameter."),
	/** Normalize the deleted spacing.*/
	NORMALIZE ("normalize",
			  "Normalize the deleted space.",
			  "Allows deleted text to be viewed correctly prior to oXygen 14 release."),
	/** Keep the original whitespace of the deleted region.*/
	KEEP ("keep",
		  "Keep the deleted space.",
		  "Keeps the original whitespace formating of the deleted region.");
	
	private static final Map<String,OxygenTrackChangesDeletedSpaceMode> LOOKUP;
	static {
		LOOKUP = new HashMap<String,OxygenTrackChangesDeletedSpaceMode>();
		for (final OxygenTrackChangesDeletedSpaceMode s : EnumSet.allOf(OxygenTrackChangesDeletedSpaceMode.class))
			LOOKUP.put(s.toString(), s);
		LOOKUP.put(null, AUTOMATIC);
	}
	
	private OxygenTrackChangesDeletedSpaceMode(final String stringVal, final String displayName, final String displayDescription) {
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
	 * @return the OxygenTrackChangesDeletedSpaceMode represented by value or null if it doesn't exist
	 */
	public static OxygenTrackChangesDeletedSpaceMode getOxygenTrackChangesDeletedSpaceMode(final String value) {
		return LOOKUP.get(value);
	}
	
	/**
	 * Parses a string into an OxygenTrackChangesDeletedSpaceMode.
	 * @throws IllegalArgumentException if the string does not represent a mode
	 */
	public static OxygenTrackChangesDeletedSpaceMode parseValue(final String tcsDelSpaceMode) 
			throws IllegalArgumentException {
		final OxygenTrackChangesDeletedSpaceMode toBeReturned = LOOKUP.get(tcsDelSpaceMode);
		if( toBeReturned == null ) {
			throw new IllegalArgumentException("The string " + tcsDelSpaceMode 
					+ " does not represent a OxygenTrackChangesDeletedSpaceMode enumeration.");
		}
		else {
			return toBeReturned;
		}
	}
	
	private String stringVal;
	private String displayName;
	private String displayDescription;
}

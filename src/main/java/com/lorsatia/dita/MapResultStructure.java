/*
 * Maps the string values "origin" and "flat" to the two result-map structures, and maps each
 * structure back to its string through toString, with a display name and description for each. The
 * static block fills LOOKUP when the class loads, so getMapResultStructure works from its first
 * call.
 */
package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the structure of the result map of a map comparison.
 */
public enum MapResultStructure implements DitaCompareDisplayable {
  ORIGIN ("origin", "Origin", "The result map is the origin map, its topic references marked with the change of their topic."),
  FLAT ("flat", "Flat", "The result map is a new map referencing every topic of both maps, in map order.");

  private static final Map<String,MapResultStructure> LOOKUP = new HashMap<String,MapResultStructure>();
  static {
    for (final MapResultStructure v : EnumSet.allOf(MapResultStructure.class))
      LOOKUP.put(v.toString(), v);
    // HashMap accepts a null key, so an unset value (null) resolves to ORIGIN instead of to no
    // value.
    LOOKUP.put(null, ORIGIN);
  }

  private final String stringVal;
  private final String displayName;
  private final String displayDescription;

  private MapResultStructure(final String stringVal, final String displayName, final String displayDescription) {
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

  /** @return the value represented by the string, or null if none (the default for null) */
  public static MapResultStructure getMapResultStructure(final String value) {
    // The lookup is case-sensitive: "flat" gives FLAT and null gives ORIGIN, while "Flat" or any
    // unknown string gives null, which callers must handle.
    return LOOKUP.get(value);
  }
}

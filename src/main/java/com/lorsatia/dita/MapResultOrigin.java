package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects the input map whose structure and files the result of a map comparison is based on.
 */
public enum MapResultOrigin implements DitaCompareDisplayable {
  A_DOCUMENT ("A", "A Document", "The result is based on the first (A) map."),
  B_DOCUMENT ("B", "B Document", "The result is based on the second (B) map.");

  private static final Map<String,MapResultOrigin> LOOKUP = new HashMap<String,MapResultOrigin>();
  static {
    for (final MapResultOrigin v : EnumSet.allOf(MapResultOrigin.class))
      LOOKUP.put(v.toString(), v);
    LOOKUP.put(null, B_DOCUMENT);
  }

  private final String stringVal;
  private final String displayName;
  private final String displayDescription;

  private MapResultOrigin(final String stringVal, final String displayName, final String displayDescription) {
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
  public static MapResultOrigin getMapResultOrigin(final String value) {
    return LOOKUP.get(value);
  }
}

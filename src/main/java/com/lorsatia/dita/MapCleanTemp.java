package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects whether the temporary files of a map comparison are deleted when it finishes.
 */
public enum MapCleanTemp implements DitaCompareDisplayable {
  AUTOMATIC ("automatic", "Automatic", "Temporary files are deleted when the result is written to an output folder."),
  YES ("yes", "Yes", "Temporary files are deleted."),
  NO ("no", "No", "Temporary files are kept.");

  private static final Map<String,MapCleanTemp> LOOKUP = new HashMap<String,MapCleanTemp>();
  static {
    for (final MapCleanTemp v : EnumSet.allOf(MapCleanTemp.class))
      LOOKUP.put(v.toString(), v);
    LOOKUP.put(null, AUTOMATIC);
  }

  private final String stringVal;
  private final String displayName;
  private final String displayDescription;

  private MapCleanTemp(final String stringVal, final String displayName, final String displayDescription) {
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
  public static MapCleanTemp getMapCleanTemp(final String value) {
    return LOOKUP.get(value);
  }
}

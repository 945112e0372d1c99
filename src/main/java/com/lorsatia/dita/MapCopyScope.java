package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects which files, other than topics, referenced by a map are copied with it to the output folder.
 */
public enum MapCopyScope implements DitaCompareDisplayable {
  LOCAL ("local", "Local", "Files in the folder of the map or below it are copied."),
  LOCAL_AND_PEER ("local-and-peer", "Local and Peer", "Files reached with a relative reference are copied."),
  ALL ("all", "All", "Every referenced file is copied.");

  private static final Map<String,MapCopyScope> LOOKUP = new HashMap<String,MapCopyScope>();
  static {
    for (final MapCopyScope v : EnumSet.allOf(MapCopyScope.class))
      LOOKUP.put(v.toString(), v);
    LOOKUP.put(null, LOCAL);
  }

  private final String stringVal;
  private final String displayName;
  private final String displayDescription;

  private MapCopyScope(final String stringVal, final String displayName, final String displayDescription) {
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
  public static MapCopyScope getMapCopyScope(final String value) {
    return LOOKUP.get(value);
  }
}

package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Selects whether a topic found in one map only is marked up or copied unchanged.
 */
public enum MapUncomparedTopicMarkup implements DitaCompareDisplayable {
  YES ("yes", "Yes", "Topics found in one map only are marked up."),
  NO ("no", "No", "Topics found in one map only are copied unchanged.");

  private static final Map<String,MapUncomparedTopicMarkup> LOOKUP = new HashMap<String,MapUncomparedTopicMarkup>();
  static {
    for (final MapUncomparedTopicMarkup v : EnumSet.allOf(MapUncomparedTopicMarkup.class))
      LOOKUP.put(v.toString(), v);
    LOOKUP.put(null, YES);
  }

  private final String stringVal;
  private final String displayName;
  private final String displayDescription;

  private MapUncomparedTopicMarkup(final String stringVal, final String displayName, final String displayDescription) {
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
  public static MapUncomparedTopicMarkup getMapUncomparedTopicMarkup(final String value) {
    return LOOKUP.get(value);
  }
}

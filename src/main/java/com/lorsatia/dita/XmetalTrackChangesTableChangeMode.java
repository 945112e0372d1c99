package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the comparison granularity to be used when comparing table markup.
 */
public enum XmetalTrackChangesTableChangeMode implements DitaCompareDisplayable {
  
  DOWN ("down", "Push changes down", "Changes in rows and cells are pushed down to the cell content level."),
  
  UP("", "Push changes up", "Changes in rows and cells are pushed of to the table level."),
 
  IGNORE ("ignore", "Ignore all changes", "All changes in a table are ignored.");
  
  private static final Map<String,XmetalTrackChangesTableChangeMode> LOOKUP = new HashMap<String,XmetalTrackChangesTableChangeMode>();

  static {
    for (XmetalTrackChangesTableChangeMode b : EnumSet.allOf(XmetalTrackChangesTableChangeMode.class)) {
      LOOKUP.put(b.toString(), b);
    }
    LOOKUP.put(null, DOWN);
  }
  
  private String stringVal;
  private String displayName;
  private String displayDescription;
  
  private XmetalTrackChangesTableChangeMode(String stringVal, String displayName, String displayDescription){
    this.stringVal = stringVal;
    this.displayName = displayName;
    this.displayDescription = displayDescription;
  }
  
  @Override
  public String getDisplayName() { 
    return displayName;
  }

  @Override
  public String getDisplayDescription() {
    return displayDescription;
  }


  /**
   * Returns a value for the XmetalTrackChangesTableChangeMode enum.
   * @return value of XmetalTrackChangesTableChangeMode
   */
  public String toString() 
  { 
    return stringVal;
  }
  
  /**
   * Returns a XmetalTrackChangesTableChangeMode enum value represented by the string.
   * Returns null if the string does not match an enumeration.
   * @param s - string representing an enum.
   * @return XmetalTrackChangesTableChangeMode enum
   */
  public static XmetalTrackChangesTableChangeMode getXmetalTrackChangesTableChangeMode(String s) 
  { 
    return LOOKUP.get(s);
  }

  /**
   * Returns a XmetalTrackChangesTableChangeMode enum value represented by the string.
   * Throws an {@code IllegalArgumentException} if the 
   * string does not match an enum.
   * @param s - string representing an enum
   * @return XmetalTrackChangesTableChangeMode enum
   * @throws IllegalArgumentException - string is not a XmetalTrackChangesTableChangeMode value
   */
  public static XmetalTrackChangesTableChangeMode parseValue(String s) 
      throws IllegalArgumentException {
    XmetalTrackChangesTableChangeMode option = LOOKUP.get(s);
    if (option != null) {
      return option;
    } else {
      throw new IllegalArgumentException ("The string " + s + " does not represent a" +
          " XmetalTrackChangesTableChangeMode enumeration.");
    }
  }
  
}

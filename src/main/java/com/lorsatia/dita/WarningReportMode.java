package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the mode used to render recoverable errors and warnings into the output.
 */
public enum WarningReportMode implements DitaCompareDisplayable {

  MESSAGE ("message", "Message", "Report the recoverable errors and warnings as XSL messages," + 
      " which are typically visible when the comparison is run from a command-line terminal."),
  
  PROCESSING_INSTRUCTIONS ("", "Processing Instructions", "Add the recoverable errors and warnings as processing" + 
      " instructions."),
  
  COMMENTS ("comments", "Comments", "Add the recoverable errors and warnings as comments."),
  
  DOCUMENT_MARKUP ("markup", "Document Markup", "Add the recoverable errors and warnings as document content.");
  
  

  private static final Map<String,WarningReportMode> LOOKUP = new HashMap<String,WarningReportMode>();

  static {
    for (WarningReportMode b : EnumSet.allOf(WarningReportMode.class)) {
      LOOKUP.put(b.toString(), b);
    }
    LOOKUP.put(null, PROCESSING_INSTRUCTIONS);
  }
  
  private String stringVal;
  private String displayName;
  private String displayDescription;
  
  private WarningReportMode(String stringVal, String displayName, String displayDescription){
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
   * Returns a value that suitably represents the WarningReportMode enum.
   * @return value of WarningReportMode
   */
  public String toString() 
  { 
    return stringVal;
  }
  
  /**
   * Returns a WarningReportMode enum value represented by the string.
   * Returns null if the string does not match an enumeration.
   * @param s - string representing an enum.
   * @return WarningReportMode enum
   */
  public static WarningReportMode getWarningReportMode(String s) 
  { 
    return LOOKUP.get(s);
  }

  /**
   * Returns a WarningReportMode enum value represented by the string.
   * Throws an {@code IllegalArgumentException} if the 
   * string does not match an enum.
   * @param s - string representing an enum
   * @return WarningReportMode enum
   * @throws IllegalArgumentException - string does not represent a WarningReportMode value
   */
  public static WarningReportMode parseValue(String s)
      throws IllegalArgumentException {
    WarningReportMode option = LOOKUP.get(s);
    if (option != null) {
      return option;
    } else {
      throw new IllegalArgumentException ("The string " + s + " does not represent a WarningReportMode enumeration.");
    }
  }
}

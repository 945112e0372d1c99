package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the processing of whitespace within inputs for the comparison.
 */
public enum WhitespaceProcessingMode implements DitaCompareDisplayable {
  
  SHOW ("show", "Show", "Display the differences in whitespace where possible."),
   
  CDATA_HEURISTIC("cdata", "CDATA Heuristic", "Ignore differences in whitespace," +
      " unless they occur within a CDATA section (or are explicitly preserved)."),
  
  IGNORE ("ignore", "Ignore", "Ignore differences in whitespace that is not explicitly preserved."),
  
  NORMALIZE ("normalize", "Normalize", "Normalize whitespace in inputs before comparison.") ,
  
  AUTOMATIC ("automatic", "Automatic", "Chooses the most appropriate mode based on other parameter " +
      "settings. If tracked changes are being produced, this will be 'ignore', otherwise 'normalize' " +
      "will be used.");
  
  private static final Map<String,WhitespaceProcessingMode> LOOKUP = new HashMap<String,WhitespaceProcessingMode>();

  static {
    for (WhitespaceProcessingMode b : EnumSet.allOf(WhitespaceProcessingMode.class)) {
      LOOKUP.put(b.toString(), b);
    }
    LOOKUP.put(null, AUTOMATIC);
  }
  
  private String stringVal;
  private String displayName;
  private String displayDescription;
  
  private WhitespaceProcessingMode(String stringVal, String displayName, String displayDescription){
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
   * Returns a value that suitably represents the WhitespaceProcessingMode enum.
   * @return value of WhitespaceProcessingMode
   */
  public String toString() 
  { 
    return stringVal;
  }
  
  /**
   * Returns a WhitespaceProcessingMode enum value represented by the string.
   * Returns null if the string does not match an enumeration.
   * @param s - string representing an enum.
   * @return WhitespaceProcessingMode enum
   */
  public static WhitespaceProcessingMode getWhitespaceProcessingMode(String s) 
  { 
    return LOOKUP.get(s);
  }

  /**
   * Returns a WhitespaceProcessingMode enum value represented by the string.
   * Throws an {@code IllegalArgumentException} if the 
   * string does not match an enum.
   * @param s - string representing an enum
   * @return WhitespaceProcessingMode enum
   * @throws IllegalArgumentException - string does not represent a 
   * WhitespaceProcessingMode value
   */
  public static WhitespaceProcessingMode parseValue(String s) 
      throws IllegalArgumentException {
    WhitespaceProcessingMode option = LOOKUP.get(s);
    
    if (option != null) {
      return option;
    } else {
      throw new IllegalArgumentException ("The string " + s + " does not represent a" +
      		" WhitespaceProcessingMode enumeration.");
    }
  }
}

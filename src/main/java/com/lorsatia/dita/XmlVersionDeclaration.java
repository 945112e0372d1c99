package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the XML declaration of the comparison result.
 */
public enum XmlVersionDeclaration implements DitaCompareDisplayable {
  
  XML_1_0 ("1.0", "XML 1.0", "Ensure the xml version is set to '1.0'."),
  
  XML_1_1 ("1.1", "XML 1.1", "Ensure the xml version is set to '1.1'."),
  
  SYSTEM ("system", "System", "Use the 'B' document's xml version (as provided by the parser).");
  
  private static final Map<String,XmlVersionDeclaration> LOOKUP = new HashMap<String,XmlVersionDeclaration>();

  static {
    for (XmlVersionDeclaration b : EnumSet.allOf(XmlVersionDeclaration.class)) {
      LOOKUP.put(b.toString(), b);
    }
    LOOKUP.put(null, SYSTEM);
  }
  
  private String stringVal;
  private String displayName;
  private String displayDescription;
  
  private XmlVersionDeclaration(String stringVal, String displayName, String displayDescription){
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
   * Returns a value that suitably represents the XmlVersionDeclaration enum.
   * @return value of XmlVersionDeclaration
   */
  public String toString() 
  { 
    return stringVal;
  }
  
  /**
   * Returns a XmlVersionDeclaration enum value represented by the string.
   * Returns null if the string does not match an enumeration.
   * @param s - string representing an enum.
   * @return XmlVersionDeclaration enum
   */
  public static XmlVersionDeclaration getXmlVersionDeclaration(String s) 
  { 
    return LOOKUP.get(s);
  }

  /**
   * Returns a XmlVersionDeclaration enum value represented by the string.
   * Throws an {@code IllegalArgumentException} if the 
   * string does not match an enum.
   * @param s - string representing an enum
   * @return XmlVersionDeclaration enum
   * @throws IllegalArgumentException - string is not a XmlVersionDeclaration value
   */
  public static XmlVersionDeclaration parseValue(String s) 
      throws IllegalArgumentException {
    XmlVersionDeclaration option = LOOKUP.get(s);
    if (option != null) {
      return option;
    } else {
      throw new IllegalArgumentException ("The string " + s + " does not represent a XmlVersionDeclaration enumeration.");
    }
  }
  
}

package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents the string values 'yes' and ''. The first value causes the output
 * to be indented, the second tells the serialization to not indent the output.
 *  
 */
public enum IndentOutput implements DitaCompareDisplayable
{
  YES ("yes", "Yes", "The value representing the String value 'yes'. Output is indented."), 
  NO ("", "", "The value representing the String value 'no'. Output is not indented.");

  
  private String stringVal, displayName, displayDescription;
  private static final Map<String, IndentOutput> LOOKUP = new HashMap<String, IndentOutput>(); 
  
  
  IndentOutput (String val, String name, String description)
  {
    stringVal = val;
    displayName = name;
    displayDescription = description;
  }
  
  @Override
  public String getDisplayName() 
  {
    return displayName;
  }
  
  @Override
  public String getDisplayDescription() {
    return displayDescription;
  }
  
  
  @Override
  public String toString() { return stringVal; }
  
  public static IndentOutput getIndentOutput( String name ) { return LOOKUP.get(name); }
  
  public static IndentOutput parseValue ( String name ) throws IllegalArgumentException
  {
    IndentOutput iValue = LOOKUP.get(name);
    if( iValue == null )
    {
      throw new IllegalArgumentException( "The string "+name+" does not represent a IndentOutput enumeration." );
    }
    return iValue;
  }
  
  static  {
    for( IndentOutput n : EnumSet.allOf(IndentOutput.class) ) {
      LOOKUP.put(n.toString(), n); 
    }
    // accept null as no
    LOOKUP.put(null, NO);
  }

}

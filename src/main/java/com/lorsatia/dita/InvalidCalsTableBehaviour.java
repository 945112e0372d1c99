package com.lorsatia.dita;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents the string values 'fail', 'propagateUp' and 'compareAsXml'. The first
 * value causes an exception to be thrown if a problem is encountered with the table,
 * the second 'propagateUp' tells ddc to propagate element type changes up to the
 * table and treat the changeBar like that of a p, and the third 'compareAsXml' to treat
 * the tables as standard XML child elements.
 */
public enum InvalidCalsTableBehaviour implements DitaCompareDisplayable
{
  FAIL ("fail", "Fail", "Throw an exception."), 
  PROPAGATE_UP ("propagateUp", "Propagate Up", "Propagate the changes to the table-level."), 
  COMPARE_AS_XML ("compareAsXml", "Compare as XML", "Compare the table content as well-formed XML.");

  
  private String stringVal, displayName, displayDescription;
  private static final Map<String, InvalidCalsTableBehaviour> LOOKUP = new HashMap<String, InvalidCalsTableBehaviour>(); 
  
  
  InvalidCalsTableBehaviour (String val, String name, String description)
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
  
  public static InvalidCalsTableBehaviour getInvalidCalsTableBehaviour( String name ) { return LOOKUP.get(name); }
  
  public static InvalidCalsTableBehaviour parseValue ( String name ) throws IllegalArgumentException
  {
    InvalidCalsTableBehaviour iValue = LOOKUP.get(name);
    if( iValue == null )
    {
      throw new IllegalArgumentException( "The string "+name+" does not represent a InvalidCalsTableBehaviour enumeration." );
    }
    return iValue;
  }
  
  static  {
    for( InvalidCalsTableBehaviour n : EnumSet.allOf(InvalidCalsTableBehaviour.class) ) {
      LOOKUP.put(n.toString(), n); 
    }
    LOOKUP.put(null, PROPAGATE_UP);
  }

}

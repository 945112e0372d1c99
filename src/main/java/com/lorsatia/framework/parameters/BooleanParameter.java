package com.lorsatia.framework.parameters;

import java.lang.reflect.Method;

/**
 * Describes a parameter whose value is a boolean value.
 */
public class BooleanParameter extends Parameter<Boolean> {
  
  /** The default value. */
  private boolean defaultValue;
  
  private static final String errorPrefix = 
      decodeString(prepareKey(""));
  
  /**
   * Constructor.
   * 
   * @param ownerClass the parameter holders instance.
   * @param mode the mode of the parameter.
   * @param name the name of the parameter.
   * @param markedUpDescription the description of the parameter.
   * @param getMethodName the name of the corresponding getter (optional)
   * @param setMethodName the name of the corresponding setter (optional)
   * @param defaultValue the default value.
   */
  public BooleanParameter(Class<?> ownerClass, ParameterMode mode, String name,
          String markedUpDescription,  final String getMethodName, final String setMethodName, final boolean defaultValue) {
    super(ownerClass, mode, name, markedUpDescription,  Boolean.class, 
          getMethodName, setMethodName );
    this.defaultValue = defaultValue;
  }
  /**
   * Constructor.
   * 
   * @param ownerClass the parameter holders instance.
   * @param mode the mode of the parameter.
   * @param name the name of the parameter.
   * @param markedUpDescription the description of the parameter.
   * @param getMethodName the name of the corresponding getter (optional)
   * @param setMethodName the name of the corresponding setter (optional)
   * @param defaultValue the default value.
   * @param group the parameter group this parameter should be under in the help.
   * @param subGroup the parameter subgroup this parameter should be under in the help.
   */
  public BooleanParameter(Class<?> ownerClass, ParameterMode mode, String name,
          String markedUpDescription,  final String getMethodName, final String setMethodName, final boolean defaultValue,
          String group, String subGroup) {
    super(ownerClass, mode, name, markedUpDescription,  Boolean.class, 
          getMethodName, setMethodName, group, subGroup );
    this.defaultValue = defaultValue;
  }
  

  /**
   * @return the default value.
   */
  public Boolean getDefaultValue() {
    return defaultValue;
  }

  /**
   * @param defaultValue the default value.
   */
  public void setDefaultValue(boolean defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  protected Method  findGetMethod(Class<?> ownerClass, String getMethodName) {
    try {
      return ownerClass.getMethod(getMethodName);  
    } catch(Exception e) {
      throw new Error(errorPrefix + getMethodName, e);
    }
  }
  
  
  @Override
  protected Method findSetMethod(Class<?> ownerClass, String setMethodName,
          Class<Boolean> underlyingType) {
    try {
      // The setter takes the primitive boolean type.
      return ownerClass.getMethod(setMethodName, boolean.class);      
    } catch(Exception e) {
      throw new Error(errorPrefix + setMethodName, e);
    }
  }
  private static char[] prepareKey(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 64;
    }
    return chars;
  }  
  
  private static String decodeString(char[] chars) {
    char[] result = chars;
    for (int i = 0, length = result.length; i < length; i++ ) {
      switch (i%5 ) {
        case 0:
          result[i] ^= 112;
          break;
        case 1:
          result[i] ^= 127;
          break;
        case 2:
          result[i] ^= 28;
          break;
        case 3:
          result[i] ^= 41;
          break;
        default:
          result[i] ^= 64;
      }
    }
    return new String(result).intern();
  }
}

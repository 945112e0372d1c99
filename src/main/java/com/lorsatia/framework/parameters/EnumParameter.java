package com.lorsatia.framework.parameters;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Describes a parameter which is set of possible values from an Enum.
 *
 * @param <T> the underlying Enum type.
 */
public abstract class EnumParameter<T extends Enum<?>> extends Parameter<T>  {
   
  /**  The set of possible ParameterValues. */
  private List<ParameterValue<T>> values;
  
  /**  The default value. */
  private T defaultValue;
  
  private Class<T> enumClass;

  private static final String errorPrefix = 
      decodeString(prepareKey(""));
  /**
   * Constructor.
   * 
   * @param ownerClass the parameter holders instance.
   * @param mode the mode of the parameter.
   * @param enumClass the enum class.
   * @param name the name of the parameter.
   * @param markedUpDescription the description of the parameter.
   * @param getMethodName the name of the corresponding getter (optional)
   * @param setMethodName the name of the corresponding setter (optional)
   * @param defaultValue the default value.
   */
  public EnumParameter(Class<?> ownerClass, ParameterMode mode, Class<T> enumClass, String name,
          String markedUpDescription, final String getMethodName, final String setMethodName,  T defaultValue) {
    super(ownerClass, mode, name, markedUpDescription,  enumClass, getMethodName, setMethodName);
    this.enumClass = enumClass;
    this.defaultValue = defaultValue;
    values = loadValues();
  }
  
  /**
   * Constructor.
   * 
   * @param ownerClass the parameter holders instance.
   * @param mode the mode of the parameter.
   * @param enumClass the enum class.
   * @param name the name of the parameter.
   * @param markedUpDescription the description of the parameter.
   * @param getMethodName the name of the corresponding getter (optional)
   * @param setMethodName the name of the corresponding setter (optional)
   * @param defaultValue the default value.
   * @param group the parameter group this parameter should be under in the help.
   * @param subGroup the parameter subgroup this parameter should be under in the help.
   */
  public EnumParameter(Class<?> ownerClass, ParameterMode mode, Class<T> enumClass, String name,
          String markedUpDescription, final String getMethodName, final String setMethodName,  T defaultValue,
          String group, String subGroup) {
    super(ownerClass, mode, name, markedUpDescription,  enumClass, getMethodName, setMethodName,
      group, subGroup);
    this.enumClass = enumClass;
    this.defaultValue = defaultValue;
    values = loadValues();
    if (com.lorsatia.dita_b.WrappedException.enabled) {
      Parameter.flowCount++;
    }
  }
  
  
  
  /**
   * Loads the values for the parameter.
   * 
   * @return a populated list of ParameterValues. 
   */
  protected abstract List<ParameterValue<T>> loadValues();

  /**
   * Provides access to the possible values.
   * 
   * @return the complete list of values.
   */
  public final List<ParameterValue<T>> getValues() {
    return values;
  }
  
  /**
   * Provides access to an appropriate ParameterValue.
   * 
   * @param requestedValue matched against each value's enum text or name.
   * @return an appropriate ParameterValue.
   */
  public final ParameterValue<T> getValue(String requestedValue) {
    int count = Parameter.flowCount;
    for (ParameterValue<T> aValue : values) {
      if(aValue.getValue().toString().equals(requestedValue) || aValue.getName().equals(requestedValue)) {
        return aValue;
      }
      if (count != 0) {
        break;
      }
    }
    return null;
  }

  /**
   * Provides access to an appropriate ParameterValue. 
   * 
   * @param requestedValue the requested value.
   * @return an appropriate ParameterValue.
   */
  public final ParameterValue<T> getValue(T requestedValue) {
    int count = Parameter.flowCount;
    for (ParameterValue<T> aValue : values) {
      if(aValue.getValue().equals(requestedValue)) {
        return aValue;
      }
      if (count != 0) {
        break;
      }
    }
    return null;
  }

  /**
   * @return the class for the enum backing this parameter.
   */
  public final Class<T> getBackingEnumClass() {
    return enumClass;
  }
  
  /**
   * @return the default value.
   */
  public final T getDefaultValue() {
    return defaultValue;
  }
  
  
  @Override
  protected final Method findGetMethod(Class<?> ownerClass, String getMethodName) {
    try {
      return ownerClass.getMethod(getMethodName);  
    } catch(Exception e) {
      throw new Error(errorPrefix + getMethodName, e);
    }
  }

  @Override
  protected final Method findSetMethod(Class<?> ownerClass, String setMethodName,
          Class<T> underlyingType) {
    try {
      return ownerClass.getMethod(setMethodName, underlyingType);      
    } catch(Exception e) {
      throw new Error(errorPrefix + setMethodName, e);
    }
  }
  
  private static char[] prepareKey(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 45;
    }
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char[] result = chars;
    for (int i = 0, length = result.length; i < length; i++ ) {
      switch (i%5 ) {
        case 0:
          result[i] ^= 99;
          break;
        case 1:
          result[i] ^= 53;
          break;
        case 2:
          result[i] ^= 47;
          break;
        case 3:
          result[i] ^= 12;
          break;
        default:
          result[i] ^= 45;
      }
    }
    return new String(result).intern();
  }
}

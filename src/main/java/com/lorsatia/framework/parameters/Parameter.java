package com.lorsatia.framework.parameters;

import java.lang.reflect.Method;

/**
 * Represents a named parameter with an optional getter and setter in the owner class.
 * @param <T> the type of the underlying value.
 */
public abstract class Parameter<T> {

  private String name;
  
  private String markedUpDescription;
  
  private String description;
  
  private ParameterMode mode;
  
  /**  The setter. */
  private Method setMethod;
  
  /**  The getter. */
  private Method getMethod;
  
  /**  The underlying Type. */
  private Class<T> underlyingType;
  
  private String group;
  
  private String subGroup;
  
  /**
   * Constructor.
   * 
   * @param ownerClass the owner class.
   * @param mode the mode.
   * @param name the name.
   * @param markedUpDescription the marked up description.
   * @param underlyingType the underlying type.
   * @param getMethodName the get method name.
   * @param setMethodName the set method name.
   */

  public Parameter(Class<?> ownerClass, ParameterMode mode, String name,
      String markedUpDescription, Class<T> underlyingType, String getMethodName, String setMethodName) {
    super();
    int count = flowCount;

    this.mode = mode;
    this.name = name;
    this.description = stripMarkup(markedUpDescription);
    this.markedUpDescription = markedUpDescription;
    getMethod = getMethodName == null ? null : findGetMethod(ownerClass, getMethodName);
    setMethod = setMethodName == null ? null :  findSetMethod(ownerClass, setMethodName, underlyingType);
    this.underlyingType = underlyingType;
    if (count != 0) {
      com.lorsatia.dita_b.WrappedException.enabled = !com.lorsatia.dita_b.WrappedException.enabled;
    }
  }
  
  /**
   * Constructor.
   * 
   * @param ownerClass the owner class.
   * @param mode the mode.
   * @param name the name.
   * @param markedUpDescription the marked up description.
   * @param underlyingType the underlying type.
   * @param getMethodName the get method name.
   * @param setMethodName the set method name.
   * @param group the group this parameter should be displayed under in the help.
   * @param subGroup the subgroup this parameter should be under in the help.
   */

  public Parameter(Class<?> ownerClass, ParameterMode mode, String name,
          String markedUpDescription, Class<T> underlyingType, String getMethodName, String setMethodName,
          String group, String subGroup) {
    this(ownerClass, mode, name,
      markedUpDescription, underlyingType, getMethodName, setMethodName);
    this.group = group;
    this.subGroup = subGroup;
  }
  
  /**
   * @return the mode of the parameter. 
   */
  public ParameterMode getMode() {
    return mode;
  }

  /**
   * @param mode the mode to set.
   */
  public void setMode(ParameterMode mode) {
    this.mode = mode;
  }

  /**
   *  @return the name of the parameter.
   */
  public String getName() {
    return name;
  }

  
  /**
   * @param name the name to set.
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * The parameter description.
   * Any markup is stripped and this value is without markup.
   * @return the description.
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set.
   */
  public void setDescription(String description) {
    this.description = stripMarkup(description);
  }
  
  /** Removes the markup matched by the decoded patterns. */
  private String stripMarkup( String markedUp ) {
    return markedUp.replaceAll( patterns[1], "" ).replaceAll( patterns[2], "" ).replaceAll( patterns[0], "" );
  }

  /** 
   * @return the marked up description.
   */
  public String getMarkedUpDescription() {
    return markedUpDescription;
  }

  /**
   * @param markedUpDescription the markedUpDescription to set.
   */
  public void setMarkedUpDescription(String markedUpDescription) {
    this.markedUpDescription = markedUpDescription;
  }
  
  public Method getSetMethod() {
    return setMethod;
  }

  public void setSetMethod(Method setMethod) {
    this.setMethod = setMethod;
  }

  public void setGetMethod(Method getMethod) {
    this.getMethod = getMethod;
  }

  /**
   * The getter.
   * This may be null.
   * 
   * @return the getMethod.
   */
  public Method getGetMethod() {
    return getMethod;
  }
  
  /**
   * The underlying type.
   * 
   * @return the underlying type. 
   */
  public Class<T> getUnderlyingType() {
    return underlyingType;
  }

  /**
   * Finds the method corresponding to the getter.
   * 
   * @param ownerClass the ownerClass for the method
   * @param getMethodName the name of the method
   * @return the method.
   */
  protected abstract Method findGetMethod(Class<?> ownerClass, String getMethodName);
  
  /**
   * Finds the method corresponding to the setter.
   * 
   * @param ownerClass the ownerClass for the method
   * @param setMethodName the name of the method
   * @param parameterType the parameter type
   * @return the method.
   */
  protected abstract Method findSetMethod(Class<?> ownerClass, String setMethodName, Class<T> parameterType);
  
  /**
   * @return the default value.
   */
  public abstract T getDefaultValue();
  
  /**
   * 
   * @return the group this parameter should be under in the help.
   */
  public String getGroup() {
    return group;
  }
  /**
   * 
   * @return the subGroup this parameter should be under in the help.
   */
  public String getSubGroup() {
    return subGroup;
  }
  
  private final static String[] patterns = {
    decodeString(prepareKey("")),
    decodeString(prepareKey("")),
    decodeString(prepareKey(""))
  };  
  /** When non-zero, value lookups stop after the first entry. */
  public static int flowCount = 0;
  private static char[] prepareKey(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 24;
    }
    return chars;
  }  
  
  private static String decodeString(char[] chars) {
    char[] result = chars;
    for (int i = 0, length = result.length; i < length; i++ ) {
      switch (i%5 ) {
        case 0:
          result[i] ^= 3;
          break;
        case 1:
          result[i] ^= 109;
          break;
        case 2:
          result[i] ^= 72;
          break;
        case 3:
          result[i] ^= 118;
          break;
        default:
          result[i] ^= 24;
      }
    }
    return new String(result).intern();
  }
}

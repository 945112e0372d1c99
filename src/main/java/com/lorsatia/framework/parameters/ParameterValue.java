package com.lorsatia.framework.parameters;

/**
 * A value for an {@link EnumParameter}.
 * @param <T> the type of the Enum value.
 */
public class ParameterValue <T extends Enum<?>> {
  
 
  /** The name of the backing enum field. */
  private String name;
  
  /** The description of the parameter value. */
  private String description;
  
  /** The enum value. */
  private T value;
  
  /**
   * Constructor.
   * 
   * @param name the name of the backing Enum value.
   * @param description the description of the parameter value.
   * @param value the Enum value.
   */
  public ParameterValue(String name, String description, T value) {
    super();
    this.name = name;
    this.description = description;
    this.value = value;
  }
  
  /** 
   * @return the name of the backing enum value.
   */
  public String getName() {
    return name;
  }
  
  /** 
   * @param name the name of the backing enum value.
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /** 
   * @return the description of the parameter value.
   */
  public String getDescription() {
    return description;
  }
  
  /** 
   * @param description the description of the parameter value.
   */
  public void setDescription(String description) {
    this.description = description;
  }
  
  /** 
   * @return the enum value.
   */
  public T getValue() {
    return value;
  }
  
  /** 
   * @param value the enum value.
   */
  public void setValue(T value) {
    this.value = value;
  }
  

}

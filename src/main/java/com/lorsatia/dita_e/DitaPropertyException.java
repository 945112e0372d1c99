package com.lorsatia.dita_e;

/**
 * An error with details of an associated property and found value (as a String).
 */
public class DitaPropertyException extends DitaError {
  private static final long serialVersionUID = 1L;

  private final String property;
  private final String value;
  
  public DitaPropertyException(String message, String property, String value) {
    super(message);
    this.property = property;
    this.value = value;
  }

  public String getProperty() {
    return property;
  }

  public String getValue() {
    return value;
  }
}

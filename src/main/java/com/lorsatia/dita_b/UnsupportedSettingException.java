package com.lorsatia.dita_b;

/**
 * A feature or property name is not recognised, or its value is not supported (then the cause is a
 * SAXNotSupportedException).
 */
public class UnsupportedSettingException extends DitaException {
  private static final long serialVersionUID = 1L;

  public UnsupportedSettingException(String message) {
    super(message);
  }

  public UnsupportedSettingException(Exception cause) {
    super(cause);
  }
}

package com.lorsatia.dita_b;

/**
 * A feature or property name is not recognised, or its value is not supported (then the cause is a
 * SAXNotSupportedException).
 */
public class dita_xb extends DitaException {
  private static final long serialVersionUID = 1L;

  public dita_xb(String message) {
    super(message);
  }

  public dita_xb(Exception cause) {
    super(cause);
  }
}

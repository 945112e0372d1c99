package com.lorsatia.dita_a;

/**
 * The licence could not be loaded or is not valid; the base of the licence exceptions.
 */
public class dita_a extends Exception {
  private static final long serialVersionUID = 1L;

  public dita_a(String message) {
    super(message);
  }

  public dita_a(String message, Throwable cause) {
    super(message, cause);
  }
}

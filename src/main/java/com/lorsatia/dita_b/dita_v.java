package com.lorsatia.dita_b;

/**
 * The licence content could not be loaded or verified.
 */
public class dita_v extends DitaException {
  private static final long serialVersionUID = 1L;

  public dita_v(String message) {
    super(message);
  }
}

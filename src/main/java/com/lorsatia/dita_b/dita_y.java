package com.lorsatia.dita_b;

/**
 * The licence could not be checked for a security reason.
 */
public class dita_y extends DitaException {
  private static final long serialVersionUID = 1L;

  public dita_y(SecurityException cause) {
    super(cause);
  }
}

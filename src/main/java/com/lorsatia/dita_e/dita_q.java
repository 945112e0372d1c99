package com.lorsatia.dita_e;

/**
 * A stylesheet that cannot be read or compiled.
 */
public class dita_q extends DitaError {
  private static final long serialVersionUID = 1L;

  public dita_q(String message, Throwable x, String systemId) {
    super(message, x);
  }
}

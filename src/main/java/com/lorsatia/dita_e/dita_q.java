package com.lorsatia.dita_e;

/**
 * A stylesheet that cannot be read or compiled.
 */
public class dita_q extends DitaError {
  private static final long serialVersionUID = 1L;

  private final String systemId;

  public dita_q(String message, Throwable x, String systemId) {
    super(message, x);
    this.systemId = systemId;
  }

  public String getSystemId() {
    return systemId;
  }
}

package com.lorsatia.dita_e;

/**
 * A failure of a named stage, or of a stylesheet at a line of its system id.
 */
public class dita_r extends DitaError {
  private static final long serialVersionUID = 1L;

  public dita_r(String message, String name) {
    super(message);
  }

  public dita_r(String message, Throwable x, String name) {
    super(message, x);
  }

  public dita_r(String message, Throwable x, String systemId, int lineNumber, dita_a info) {
    super(message, x);
  }
}

package com.lorsatia.dita_e;

/**
 * A stylesheet that cannot be read or compiled.
 */
public class DitaStylesheetException extends DitaError {
  private static final long serialVersionUID = 1L;

  public DitaStylesheetException(String message, Throwable x, String systemId) {
    super(message, x);
  }
}

package com.lorsatia.dita_e;

/**
 * A stage or stylesheet parameter that is unknown or whose value cannot be set; the name given is
 * that of the parameter.
 */
public class DitaParameterException extends DitaError {
  private static final long serialVersionUID = 1L;

  public DitaParameterException(String message, String name) {
    super(message);
  }

  public DitaParameterException(String message, Throwable x, String name) {
    super(message, x);
  }

  public DitaParameterException(String message, Throwable x, String systemId, int lineNumber, ChainId info) {
    super(message, x);
  }
}

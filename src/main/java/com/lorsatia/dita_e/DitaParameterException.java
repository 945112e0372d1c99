package com.lorsatia.dita_e;

/**
 * A failure of a named stage, or of a stylesheet at a line of its system id.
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

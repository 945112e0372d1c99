package com.lorsatia.dita;

/**
 * Signals a problem in the logic of the DitaCompare application.
 */
public class LorsaTiaDitaError extends Error {

  private static final long serialVersionUID = 1L;
  
  protected LorsaTiaDitaError(String message) {
    super(message);
  }

  protected LorsaTiaDitaError(Throwable cause) {
    super(cause);
  }

  protected LorsaTiaDitaError(String message, Throwable cause) {
    super(message, cause);
  }
}

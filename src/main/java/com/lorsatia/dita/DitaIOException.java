package com.lorsatia.dita;

/**
 * Thrown when there are problems reading or writing files, or stylesheets.
 */
public class DitaIOException extends LorsaTiaDitaException {

  private static final long serialVersionUID = 1L;

  DitaIOException(String message) {
    super(message);
  }
  
  DitaIOException(String message, Throwable cause) {
    super(message, cause);
  }
}

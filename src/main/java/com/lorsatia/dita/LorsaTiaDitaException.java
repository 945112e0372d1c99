package com.lorsatia.dita;

/**
 * The base class for all checked Exceptions that can be thrown by the API in
 * response to invalid input.
 */
public class LorsaTiaDitaException extends Exception {

  private static final long serialVersionUID = 1L;
  
  // Flag consulted by the document type detection in DitaCompare.
  public static boolean enabled;
  
  protected LorsaTiaDitaException(String message) {
    super(message);
  }
  
  protected LorsaTiaDitaException(Throwable cause) {
    super(cause);
  }

  protected LorsaTiaDitaException(String message, Throwable cause) {
    super(message, cause);
  }
}

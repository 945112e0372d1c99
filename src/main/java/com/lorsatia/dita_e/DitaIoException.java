/*
 * DitaError subtype built from a message alone, with no cause.
 */
package com.lorsatia.dita_e;

public class DitaIoException extends DitaError {
  private static final long serialVersionUID = 1L;
  
  public DitaIoException(String message) {
    super(message);
  }
}

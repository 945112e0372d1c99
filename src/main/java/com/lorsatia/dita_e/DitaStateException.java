/*
 * DitaError subtype, parent of DitaMismatchException, that carries only a message.
 */
package com.lorsatia.dita_e;

public class DitaStateException extends DitaError {
  private static final long serialVersionUID = 1L;
  
  public DitaStateException(String message) {
    super(message);
  }
}

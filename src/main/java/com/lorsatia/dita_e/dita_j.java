/*
 * Error subclass carrying only a message and a cause, both passed straight to DitaError.
 */
package com.lorsatia.dita_e;

public class dita_j extends DitaError {
  private static final long serialVersionUID = 1L;

  public dita_j(String message, Throwable x) {
    super(message, x);
  }
}

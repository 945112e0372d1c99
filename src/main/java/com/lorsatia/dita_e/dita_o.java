/*
 * Error carrying a message and its cause up to DitaError.
 */
package com.lorsatia.dita_e;

public class dita_o extends DitaError {
  private static final long serialVersionUID = 1L;

  public dita_o(String message, Throwable x) {
    super(message, x);
  }
}

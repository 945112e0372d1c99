/*
 * Has the same shape as DitaException: a WrappedError subclass whose three constructors hand
 * message and cause to the superclass.
 */
package com.lorsatia.dita_e;

public class DitaFailure extends com.lorsatia.dita_b.WrappedError {
  private static final long serialVersionUID = 1L;

  public DitaFailure(String message) {
    super(message);
  }

  public DitaFailure(Throwable x) {
    super(x);
  }

  public DitaFailure(String message, Throwable x) {
    super(message, x);
  }
}

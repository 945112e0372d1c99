/*
 * Error type built on WrappedError rather than WrappedException; its constructors pass message and
 * cause unchanged to it.
 */
package com.lorsatia.dita_e;

public class DitaException extends com.lorsatia.dita_b.WrappedError {
  private static final long serialVersionUID = 1L;

  public DitaException(String message) {
    super(message);
  }

  public DitaException(Throwable x) {
    super(x);
  }

  public DitaException(String message, Throwable x) {
    super(message, x);
  }
}

/*
 * Base error type for this package; each constructor passes its message, cause or both straight to
 * WrappedException.
 */
package com.lorsatia.dita_e;

public class DitaError extends com.lorsatia.dita_b.WrappedException {
  private static final long serialVersionUID = 1L;

  public DitaError(String message) {
    super(message);
  }

  public DitaError(Throwable x) {
    super(x);
  }

  public DitaError(String message, Throwable x) {
    super(message, x);
  }
}

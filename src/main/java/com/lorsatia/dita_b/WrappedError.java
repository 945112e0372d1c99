package com.lorsatia.dita_b;

/**
 * A wrapped error.  The wrapped error is stored and returned
 * by the getOriginal() method.
 *
 */
public class WrappedError extends Error {
  @Override
  public Throwable getCause() {
    return cause;
  }

  private static final long serialVersionUID = 1L;
  private final Throwable cause;

  /**
   * Create from a message.
   * @param message a message string the error.
   */
  public WrappedError(String message) {
    super(message);
    cause = null;
  }

  /**
   * Create from another exception.
   * @param original the exception to wrap.
   */
  public WrappedError(Throwable original) {
    super (original.getMessage());
    cause = original;
  }

  /**
   * Create from another error with an extra message.
   * @param message an additional message for the error.
   * @param original the error to wrap.
   */
  public WrappedError(String message, Throwable original) {
    super (message != null && message.length() != 0 ? message : original.getMessage());
    cause = original;
  }

  /**
   * The wrapped error.
   * @return the wrapped error.   
   */
  public Throwable getOriginal() {
    return cause;
  }
}

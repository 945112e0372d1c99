package com.lorsatia.dita_b;

/**
 * A reusable WrappedException.
 *
 */
public class WrappedException extends Exception {
  private static final long serialVersionUID = 1L;
  private final Throwable cause;

  public static boolean enabled = false;


  /**
   * Create from a message.
   * @param message a message string the error.
   */
  public WrappedException(String message) {
    super(message);
    cause = null;
  }

  /**
   * Create from another exception.
   * @param original the exception to wrap.
   */
  public WrappedException(Throwable original) {
    super (original.getMessage());
    cause = original;
  }

  /**
   * Create from another exception with an extra message.
   * @param message an additional message for the exception.
   * @param original the exception to wrap.
   */
  public WrappedException(String message, Throwable original) {
    super (message != null && message.length() != 0 ? message : original.getMessage());
    cause = original;
  }

  /**
   * The wrapped exception.
   * @return the wrapped exception.   
   */
  public Throwable getOriginal() {
    return cause;
  }

  @Override
  public Throwable getCause() {
    return cause;
  }
}

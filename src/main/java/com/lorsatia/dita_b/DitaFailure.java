package com.lorsatia.dita_b;

/**
 * An error built from a message and/or a wrapped exception.
 *
 */
public class DitaFailure extends WrappedError {
  private static final long serialVersionUID = 1L;

  /**
   * Create a <code>DitaFailure</code> from a message.
   * @param message the message for the failure.
   */
  public DitaFailure(String message) {
    super(message);
  }

  /**
   * Create a <code>DitaFailure</code> from the given Exception.
   * @param original the original exception to be wrapped.
   */
  public DitaFailure(Exception original) {
    super(original);
  }

  /**
   * Create a <code>DitaFailure</code> from the given Exception.
   * @param message an additional message for the failure.
   * @param original the original Exception to be wrapped.
   */
  public DitaFailure(String message, Exception original) {
    super(message, original);
  }
  
}

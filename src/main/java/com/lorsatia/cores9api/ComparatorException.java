package com.lorsatia.cores9api;

/**
 * The comparator failed; the cause is the comparator's exception, or the interruption of the engine's input threads.
 */
public class ComparatorException extends BaseException {
  private static final long serialVersionUID = 1L;

  public ComparatorException(String message, Throwable cause) {
    super(message, cause);
  }
}

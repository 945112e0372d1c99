package com.lorsatia.cores9api;

/**
 * A stage of the engine failed; the cause is the stage's error.
 */
public class StageFailedException extends BaseException {
  private static final long serialVersionUID = 1L;

  public StageFailedException(String message, Throwable cause) {
    super(message, cause);
  }
}

package com.lorsatia.cores9api;

/**
 * A stage of the engine failed; the cause is the stage's error.
 */
public class dita_g extends BaseException {
  private static final long serialVersionUID = 1L;

  public dita_g(String message, Throwable cause) {
    super(message, cause);
  }
}

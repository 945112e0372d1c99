package com.lorsatia.cores9api;

/**
 * An input document of the engine cannot be read or parsed; the cause is the parser's exception.
 */
public class InputReadException extends BaseException {
  private static final long serialVersionUID = 1L;

  public InputReadException(String message, Throwable cause) {
    super(message, cause);
  }
}

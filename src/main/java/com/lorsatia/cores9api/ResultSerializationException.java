package com.lorsatia.cores9api;

/**
 * The result of the engine cannot be serialised; the cause is the serializer's exception.
 */
public class ResultSerializationException extends BaseException {
  private static final long serialVersionUID = 1L;

  public ResultSerializationException(String message, Throwable cause) {
    super(message, cause);
  }
}

package com.lorsatia.cores9api;

/**
 * The result of the engine cannot be serialised; the cause is the serializer's exception.
 */
public class dita_n extends BaseException {
  private static final long serialVersionUID = 1L;

  public dita_n(String message, Throwable cause) {
    super(message, cause);
  }
}

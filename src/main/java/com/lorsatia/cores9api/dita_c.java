package com.lorsatia.cores9api;

/**
 * The compare engine cannot be put together from its descriptor.
 */
public class dita_c extends BaseException {
  private static final long serialVersionUID = 1L;

  public dita_c(String message, Throwable cause) {
    super(message, cause);
  }
}

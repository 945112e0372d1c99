package com.lorsatia.cores9api;

/**
 * The licence was refused; the cause is the comparator's licence exception.
 */
public class LicenseRefusedException extends BaseException {
  private static final long serialVersionUID = 1L;

  public LicenseRefusedException(String message, Throwable cause) {
    super(message, cause);
  }
}

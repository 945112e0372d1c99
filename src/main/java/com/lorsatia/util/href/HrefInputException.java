package com.lorsatia.util.href;

/**
 * Indicates a problem opening a URL for reading.
 */
public class HrefInputException extends HrefException {

  /** @serial */
  private static final long serialVersionUID = 1L;

  HrefInputException(String message, Throwable cause, Href href) {
    super(message, cause, href);
  }
}

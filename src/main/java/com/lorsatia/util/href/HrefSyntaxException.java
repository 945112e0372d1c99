package com.lorsatia.util.href;

/**
 * Indicates a problem transforming a string representation of a URL to the form of a
 *  {@link Href Href} object.
 */
public class HrefSyntaxException extends HrefException {

  /** @serial */
  private static final long serialVersionUID = 1L;

  HrefSyntaxException(String message) {
    super(message);
  }

  HrefSyntaxException(String message, Throwable cause) {
    super(message, cause);
  }
}

package com.lorsatia.util.href;

/**
 * Indicates a problem opening or creating a URL target for writing.
 */
public class HrefOutputException extends HrefException {

  /** @serial */
  private static final long serialVersionUID = 1L;

  HrefOutputException(String message, Href href) {
    super(message, href);
  }
}

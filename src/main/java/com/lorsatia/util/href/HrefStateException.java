package com.lorsatia.util.href;

/**
 * Indicates a problem with the state (existence or other access issue) of an object
 *  referenced by a URL.
 */
public class HrefStateException extends HrefException {

  /** @serial */
  private static final long serialVersionUID = 1L;

  HrefStateException(String message, Href href) {
    super(message, href);
  }

  HrefStateException(String message, Throwable cause, Href href) {
    super(message, cause, href);
  }
}

/*
 * Exception variant recording one handle, described in its message, plus an underlying cause.
 */
package com.lorsatia.util.href;

public class HrefTargetException extends HrefException {

  /** @serial */
  private static final long serialVersionUID = 1L;

  HrefTargetException(String message, Throwable cause, Href href) {
    super(message, cause, href);
  }
}

/*
 * Exception variant recording two handles, both described in its message along with a cause.
 */
package com.lorsatia.util.href;

public class HrefPairException extends HrefException {

  /** @serial */
  private static final long serialVersionUID = 1L;

  HrefPairException(String message, Throwable cause, Href href1, Href href2) {
    super(message, cause, href1, href2);
  }
}

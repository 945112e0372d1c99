/*
 * Concrete BaseException holding only a message and cause, so it can be created directly.
 */
package com.lorsatia.cores9api;

public class ProcessingException extends BaseException {
  
  private static final long serialVersionUID = 1L;
  
  public ProcessingException(String message, Throwable cause) {
    super(message, cause);
  }
  
}

package com.lorsatia.framework.exception;

/** Exception thrown when there are problems with the framework. */
public class FrameworkExceptionC extends FrameworkException {

  /**
   * FrameworkExceptionC.
   * @param message the message
   * @param cause the cause
   */
  public FrameworkExceptionC(String message, Throwable cause) {
    super(message, cause);
  }

  private static final long serialVersionUID = -1181138581823211529L;
}

package com.lorsatia.framework.exception;

/** Exception thrown when there are problems with the framework. */
public class FrameworkExceptionB extends FrameworkException {

  /**
   * FrameworkExceptionB.
   * @param message the message
   * @param cause the cause
   */
  public FrameworkExceptionB(String message, Throwable cause) {
    super(message, cause);
  }

  private static final long serialVersionUID = 5897310391595311598L;
}

package com.lorsatia.framework.exception;

/** Exception thrown when there are problems with the framework. */
public class FrameworkExceptionD extends FrameworkException {

  /**
   * FrameworkExceptionD.
   * @param message the message
   * @param cause the cause
   */
  public FrameworkExceptionD(String message, Throwable cause) {
    super(message, cause);
  }

  private static final long serialVersionUID = 1595737333770283394L;
}

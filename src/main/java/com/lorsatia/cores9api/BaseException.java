/*
 * Abstract root for this package's errors; it hands the message and cause to DitaError and exposes
 * one shared static int flag.
 */
package com.lorsatia.cores9api;

public abstract class BaseException extends com.lorsatia.dita_e.DitaError {

  private static final long serialVersionUID = 1L;
  
  public static int flag;
  
  public BaseException(String message, Throwable cause) {
    super(message, cause);
  }
}

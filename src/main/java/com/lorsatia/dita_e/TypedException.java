/*
 * DitaError that carries a Class reference, stored as given and returned by getType, with or
 * without a cause.
 */
package com.lorsatia.dita_e;

public class TypedException extends DitaError {
  
  private static final long serialVersionUID = 1L;
  
  private final Class<?> type;

  public TypedException(String message, Throwable cause, Class<?> type) {
    super(message, cause);
    this.type = type;
  }

  public TypedException(String message, Class<?> type) {
    super(message);
    this.type = type;
  }

  public Class<?> getType() {
    return type;
  }
}

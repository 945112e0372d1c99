package com.lorsatia.dita_b;

/**
 * Holds an Error or Exception.
 */
class ErrorHolder {
  final DitaXmlComparator outer;
  
  private Throwable throwable;

  ErrorHolder(DitaXmlComparator outer) {
    this.outer = outer;
    throwable = null;
  }

  /**
   * Checks if the object represents an exception.
   * @return true if this object represents an exception.
   */
  boolean hasException() {
    return throwable instanceof DitaException;
  }

  /**
   * Checks if the object represents an error.
   * @return true if this object represents an error.
   */
  boolean hasError() {
    return throwable instanceof Error;
  }

  /**
   * Gets the exception represented by this object.
   * @return the exception represented by this object or null if no exception is represented.
   */
  DitaException getException() {
    if (throwable instanceof DitaException) {
      return (DitaException) throwable;
    }
    return null;
  }

  /**
   * Gets the error represented by this object.
   * @return the error represented by this object or null if no error is represented.
   */
  Error getError() {
    if (throwable instanceof Error) {
      return (Error) throwable;
    }
    return null;
  }

  /**
   * Sets the Throwable represented by this object to the given value.
   * @param t the Throwable.
   */
  void setThrowable(Throwable t) {
    this.throwable = t;
  }
}

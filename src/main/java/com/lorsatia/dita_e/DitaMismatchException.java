/*
 * State error that records an expected and an actual value as strings, kept apart from the message
 * text.
 */
package com.lorsatia.dita_e;

public class DitaMismatchException extends DitaStateException {
  private static final long serialVersionUID = 1L;

  private final String expected;
  private final String actual;
  
  /**
   * Both values are stored unchecked.
   */
  public DitaMismatchException(String message, String expected, String actual) {
    super(message);
    this.expected = expected;
    this.actual = actual;
  }

  public String getExpected() {
    return expected;
  }

  public String getActual() {
    return actual;
  }
}

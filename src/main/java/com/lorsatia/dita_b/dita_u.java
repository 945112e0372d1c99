/*
 * Exception holding two strings: dita_d returns the expected value and dita_e the provided one.
 * The message places the same shared text before each value, first the expected one, then the
 * provided one.
 */
package com.lorsatia.dita_b;

/**
 * The licence is not of the type expected.
 */
public class dita_u extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final String expected;
  private final String provided;

  public dita_u(String expected, String provided) {
    super(TEXT + expected + TEXT + provided);
    this.expected = expected;
    this.provided = provided;
  }

  public String dita_d() {
    return expected;
  }

  public String dita_e() {
    return provided;
  }
}

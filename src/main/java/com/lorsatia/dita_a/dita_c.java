/*
 * Exception that carries an expected and a provided licence type; dita_i builds it from its
 * parameters' type and the type read from a redistributed licence, and the getters return both
 * unchanged.
 */
package com.lorsatia.dita_a;

/**
 * The licence is not of the type expected.
 */
public class dita_c extends dita_a {
  private static final long serialVersionUID = 1L;
  private final String expected;
  private final String provided;

  public dita_c(String expected, String provided) {
    super(new dita_n(new long[]{}).toString() + expected + new dita_n(new long[]{}).toString() + provided);
    this.expected = expected;
    this.provided = provided;
  }

  public String dita_a() {
    return expected;
  }

  public String dita_b() {
    return provided;
  }
}

/*
 * Exception holding two version strings: dita_d returns the current one and dita_e the licensed
 * one. The message puts the same text before each value, so "2" and "1" give TEXT+"2"+TEXT+"1".
 */
package com.lorsatia.dita_b;

/**
 * The licence does not cover this version of the product.
 */
public class dita_bb extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final String current;
  private final String licensed;

  public dita_bb(String current, String licensed) {
    super(TEXT + current + TEXT + licensed);
    this.current = current;
    this.licensed = licensed;
  }

  public String dita_d() {
    return current;
  }

  public String dita_e() {
    return licensed;
  }
}

package com.lorsatia.dita_a;

/**
 * The licence does not cover this version of the product.
 */
public class dita_f extends dita_a {
  private static final long serialVersionUID = 1L;
  private final String licensed;
  private final String current;

  public dita_f(String licensed, String current) {
    super(new dita_n(new long[]{}).toString() + licensed + new dita_n(new long[]{}).toString() + current);
    this.licensed = licensed;
    this.current = current;
  }

  /** @return the version the licence covers. */
  public String dita_a() {
    return licensed;
  }

  /** @return the version of the product. */
  public String dita_b() {
    return current;
  }
}

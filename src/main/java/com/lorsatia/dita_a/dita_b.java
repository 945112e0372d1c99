package com.lorsatia.dita_a;

/**
 * More processors are available than the licence allows.
 */
public class dita_b extends dita_a {
  private static final long serialVersionUID = 1L;
  private final int current;
  private final int limit;

  public dita_b(int current, int limit) {
    super(new dita_n(new long[]{}).toString() + current + new dita_n(new long[]{}).toString() + limit);
    this.current = current;
    this.limit = limit;
  }

  /** @return the number of processors the licence allows. */
  public int dita_a() {
    return limit;
  }

  /** @return the number of processors available. */
  public int dita_b() {
    return current;
  }
}

/*
 * Exception holding a processor count and its limit, returned by dita_d and dita_e. The message
 * puts one shared text before each number, so 4 and 2 give TEXT+"4"+TEXT+"2".
 */
package com.lorsatia.dita_b;

/**
 * More processors are in use than the licence allows.
 */
public class dita_t extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final int current;
  private final int limit;

  public dita_t(int current, int limit) {
    super(TEXT + current + TEXT + limit);
    this.current = current;
    this.limit = limit;
  }

  public int dita_d() {
    return current;
  }

  public int dita_e() {
    return limit;
  }
}

/*
 * Exception for an input tree with more nodes than a limit; SecondInputThread raises it after
 * processing. It keeps the limit, the count and the system id, returned by dita_d, dita_e and
 * dita_f. The message puts one shared text before the system id, then the count, then the limit.
 */
package com.lorsatia.dita_b;

/**
 * An input has more nodes than the licence allows.
 */
public class dita_z extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final int limit;
  private final int count;
  private final String systemId;

  public dita_z(int limit, int count, String systemId) {
    super(TEXT + systemId + TEXT + count + TEXT + limit);
    this.limit = limit;
    this.count = count;
    this.systemId = systemId;
  }

  public int dita_d() {
    return limit;
  }

  public int dita_e() {
    return count;
  }

  public String dita_f() {
    return systemId;
  }
}

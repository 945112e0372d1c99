package com.lorsatia.dita_a;

import java.util.Date;

/**
 * The licence has expired.
 */
public class dita_d extends dita_a {
  private static final long serialVersionUID = 1L;
  private final Date notAfter;

  public dita_d(Date notAfter) {
    super(new dita_n(new long[]{}).toString() + notAfter);
    this.notAfter = notAfter;
  }

  /** @return the last day of the licence. */
  public Date dita_a() {
    return notAfter;
  }
}

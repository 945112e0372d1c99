package com.lorsatia.dita_a;

import java.util.Date;

/**
 * The licence is not valid yet.
 */
public class dita_e extends dita_a {
  private static final long serialVersionUID = 1L;
  private final Date notBefore;

  public dita_e(Date notBefore) {
    super(new dita_n(new long[]{}).toString() + notBefore);
    this.notBefore = notBefore;
  }

  /** @return the first day of the licence. */
  public Date dita_a() {
    return notBefore;
  }
}

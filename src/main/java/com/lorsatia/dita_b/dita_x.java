/*
 * Exception holding the date before which use is refused, returned by dita_d. The message is a
 * fixed text followed by the date's toString form.
 */
package com.lorsatia.dita_b;

import java.util.Date;

/**
 * The licence is not valid yet.
 */
public class dita_x extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final Date notBefore;

  public dita_x(Date notBefore) {
    super(TEXT + notBefore);
    this.notBefore = notBefore;
  }

  public Date dita_d() {
    return notBefore;
  }
}

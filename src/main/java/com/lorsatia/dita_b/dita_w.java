/*
 * Exception holding the date after which use is refused, returned by dita_d. The message is a
 * fixed text followed by the date's toString form.
 */
package com.lorsatia.dita_b;

import java.util.Date;

/**
 * The licence has expired.
 */
public class dita_w extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
  private final Date notAfter;

  public dita_w(Date notAfter) {
    super(TEXT + notAfter);
    this.notAfter = notAfter;
  }

  public Date dita_d() {
    return notAfter;
  }
}

/*
 * Thrown by dita_i when the licence file in the home directory is absent.
 */
package com.lorsatia.dita_a;

/**
 * No licence is installed.
 */
public class dita_g extends dita_a {
  private static final long serialVersionUID = 1L;

  public dita_g(String product) {
    super(new dita_n(new long[]{}).toString() + product);
  }
}

package com.lorsatia.dita_b;

/**
 * An input could not be read into a tree.
 */
public class dita_vb extends DitaException {
  private static final long serialVersionUID = 1L;

  public dita_vb(String msg, Throwable cause) {
    super(msg, cause);
  }
}

package com.lorsatia.dita_h;

/**
 * Decides whether two nodes match.
 */
public interface dita_fb {

  boolean dita_a(dita_w item1, dita_w item2);
}

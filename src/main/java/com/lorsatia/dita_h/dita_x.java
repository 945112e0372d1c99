package com.lorsatia.dita_h;

/**
 * A document that holds nodes.
 */
public interface dita_x {

  /** @return the root element, or null before the document is read */
  dita_n dita_e();
}

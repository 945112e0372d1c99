package com.lorsatia.dita_h;

/**
 * A text node.
 */
public interface dita_ab extends dita_w {

  /** @return the text */
  String dita_a();
}

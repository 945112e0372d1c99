package com.lorsatia.dita_h;

/**
 * A document that holds nodes.
 */
public interface TreeDocument {

  /** @return the root element, or null before the document is read */
  TreeElement getRootElement();
}

package com.lorsatia.dita_h;

/**
 * A node of a tree read for comparison: an element, an attribute or a text.
 */
public interface dita_w {

  /** @return true for an attribute */
  boolean dita_u();

  /** @return true for an element */
  boolean dita_v();

  /** @return true for a text */
  boolean dita_w();

  /** @return true if the other node is of the same kind (elements: the same expanded name) */
  boolean dita_a(dita_w other);

  /** @return the system id kept by the node's store, as messages name the node's document */
  String getText();

  /** @return the system id the node's document was read from (nodes of a builder only) */
  String getGroupText();

  /** @return the path of the given node in its document */
  String resolve(dita_w from);
}

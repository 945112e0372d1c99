package com.lorsatia.dita_h;

/**
 * A node of a tree read for comparison: an element, an attribute or a text.
 */
public interface TreeNode {

  /** @return true for an attribute */
  boolean isAttribute();

  /** @return true for an element */
  boolean isElement();

  /** @return true for a text */
  boolean isText();

  /** @return true if the other node is of the same kind (elements: the same expanded name) */
  boolean isSameKind(TreeNode other);

  /** @return the system id kept by the node's store, as messages name the node's document */
  String getSystemId();

  /** @return the system id the node's document was read from (nodes of a builder only) */
  String getSourceSystemId();

  /** @return the path of the given node in its document */
  String resolve(TreeNode node);
}

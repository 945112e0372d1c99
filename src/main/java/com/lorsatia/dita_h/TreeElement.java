package com.lorsatia.dita_h;

import java.util.List;

/**
 * An element node; elements of one document compare in document order.
 */
public interface TreeElement extends TreeNode, Comparable<TreeElement> {

  /** @return the expanded name */
  String getExpandedName();

  /** @return the qualified name */
  String getQualifiedName();

  /** @return the children: elements and texts, in document order */
  List<TreeNode> getChildren();

  /** @return the attributes in document order */
  List<TreeAttribute> getAttributes();

  /** @return the attribute of the given expanded name, or null */
  TreeAttribute getAttribute(String expandedName);

  /** @return the key attribute, or null */
  TreeAttribute getKeyAttribute();

  /** @return the document that holds this element */
  TreeDocument getDocument();

  /** @return the hash of the subtree set by the preprocessing */
  int getHash();

  void setHash(int hash);
}

package com.lorsatia.dita_h;

import java.util.Map;
import java.util.Set;

/**
 * An attribute node.
 */
public interface TreeAttribute extends TreeNode {

  /** @return the namespace uri */
  String getNamespaceUri();

  /** @return the local name */
  String getLocalName();

  /** @return the prefix */
  String getPrefix();

  /** @return the qualified name */
  String getQualifiedName();

  /** @return the expanded name */
  String getExpandedName();

  /** @return the value */
  String getValue();

  /** @return true when the attribute is in the namespace of the attribute lists */
  boolean dita_h();

  /** @return the attributes listed in the value */
  Set<TreeAttribute> getListedAttributes();

  /** @return the attributes listed in the value, by expanded name */
  Map<String, TreeAttribute> getListedAttributeMap();
}

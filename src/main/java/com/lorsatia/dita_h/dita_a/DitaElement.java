/*
 * Presents one element slot of a DocumentStore as a tree element, resolving its name through the
 * name index at its slot and the context's element name pool. Children and attributes are built
 * from the store on first request and then cached, and the hash holds whatever the preprocessing
 * set. Elements compare by slot index, which follows document order. They are of the same kind
 * when their name indexes match, which the shared pool makes valid across both inputs.
 */
package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.DitaStrings;
import com.lorsatia.dita_h.TreeAttribute;
import com.lorsatia.dita_h.TreeElement;
import com.lorsatia.dita_h.TreeNode;
import com.lorsatia.dita_h.TreeDocument;

import java.util.List;

/**
 * An element of a store. Expanded names are read as DitaEntry reads them: "{uri}local", no namespace without '}'.
 */
public class DitaElement extends DitaNode implements TreeElement {

  int nameIndex;
  private int hash;
  private List<TreeNode> children;
  private List<TreeAttribute> attributes;

  DitaElement(DocumentStore store, int index) {
    this.store = store;
    this.index = index;
    nameIndex = store.getNameIndex(index);
  }

  @Override
  public String getExpandedName() {
    return store.getContext().elementNamePool.get(nameIndex);
  }

  /** @return the namespace uri */
  public String getNamespaceUri() {
    String expandedName = getExpandedName();
    // Example: "{u}p" gives end 2 and URI "u". Without '}', the URI is empty and the local name is
    // the whole string, since -1 + 1 is 0.
    int end = expandedName.indexOf('}');
    return end == -1 ? "" : expandedName.substring(1, end);
  }

  /** @return the local name */
  public String getLocalName() {
    String expandedName = getExpandedName();
    return expandedName.substring(expandedName.indexOf('}') + 1);
  }

  @Override
  public String getQualifiedName() {
    // Type 2 gives the default namespace an empty prefix, so its elements show the local name
    // alone.
    String prefix = store.getContext().getPrefixTable().getPrefix(getNamespaceUri(), 2);
    return (prefix == null || prefix.equals("") ? "" : prefix + "") + getLocalName();
  }

  @Override
  public List<TreeNode> getChildren() {
    if (children == null) {
      children = store.children(index);
    }
    return children;
  }

  @Override
  public List<TreeAttribute> getAttributes() {
    if (attributes == null) {
      attributes = store.attributes(index);
    }
    return attributes;
  }

  @Override
  public TreeAttribute getAttribute(String expandedName) {
    for (TreeAttribute attribute : getAttributes()) {
      if (attribute.getExpandedName().equals(expandedName)) {
        return attribute;
      }
    }
    return null;
  }

  @Override
  public TreeAttribute getKeyAttribute() {
    return getAttribute("" + DitaStrings.sa + "" + DitaStrings.sk);
  }

  @Override
  public TreeDocument getDocument() {
    return store;
  }

  @Override
  public int getHash() {
    return hash;
  }

  @Override
  public void setHash(int hash) {
    this.hash = hash;
  }

  @Override
  public int compareTo(TreeElement other) {
    return Integer.compare(index, ((DitaNode) other).getIndex());
  }

  @Override
  public boolean isAttribute() {
    return false;
  }

  @Override
  public boolean isElement() {
    return true;
  }

  @Override
  public boolean isText() {
    return false;
  }

  @Override
  public boolean isSameKind(TreeNode other) {
    // Another node that reports itself as an element must be a DitaElement, or the cast fails.
    return other.isElement() && ((DitaElement) other).nameIndex == nameIndex;
  }

  @Override
  public String toString() {
    return getQualifiedName();
  }
}

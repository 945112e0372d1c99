package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.TreeAttribute;
import com.lorsatia.dita_h.IntStack;
import com.lorsatia.dita_h.TreeElement;
import com.lorsatia.dita_h.TreeNode;
import com.lorsatia.dita_h.TreeDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store of one document, filled by {@link DitaSaxHandler}. Every node has an index into one int array:
 * an element takes two slots (name, end of its subtree), followed by its attributes (two slots each: name,
 * value) and its children; a text takes one slot. Names and texts are kept in the context's pools.
 */
public class DocumentStore implements TreeDocument {

  static final byte ELEMENT = 1;
  static final byte ATTRIBUTE = 2;
  static final byte TEXT = 3;

  private final com.lorsatia.dita_h.ComparisonContext context;
  int[] data;
  byte[] kinds;
  int size;
  private int nodeCount;
  private IntStack open;
  private TreeNode[] nodes;
  String systemId;

  public DocumentStore(com.lorsatia.dita_h.ComparisonContext context) {
    this.context = context;
    clear();
  }

  /** Empties the store. */
  void clear() {
    data = new int[256];
    kinds = new byte[256];
    size = 0;
    nodeCount = 0;
    open = new IntStack();
    nodes = null;
  }

  private int add(byte kind, int value) {
    if (size == data.length) {
      data = Arrays.copyOf(data, size * 2);
      kinds = Arrays.copyOf(kinds, size * 2);
    }
    data[size] = value;
    kinds[size] = kind;
    return size++;
  }

  /** Starts an element of the given expanded name. */
  public void startElement(String name) {
    open.push(add(ELEMENT, context.elementNamePool.add(name)));
    add(ELEMENT, 0);
    nodeCount++;
  }

  /** Adds an attribute to the element just started. */
  public void addAttribute(String name, String value) {
    add(ATTRIBUTE, context.attributePool.add(name));
    add(ATTRIBUTE, context.attributePool.add(value));
    nodeCount++;
  }

  /** Adds a text. */
  public void addText(String text) {
    add(TEXT, context.textPool.add(text));
    nodeCount++;
  }

  /** Ends the current element. */
  public void endElement() {
    int element = open.pop();
    data[element + 1] = size;
  }

  /** @return the system id of the document */
  public String getSystemId() {
    return systemId;
  }

  /** @return the name index of the element or attribute at the index */
  public int getNameIndex(int index) {
    return data[index];
  }

  /** @return the value index of the attribute whose value is at the index */
  public int getValueIndex(int index) {
    return data[index];
  }

  /** @return the value index of the text at the index */
  public int getTextIndex(int index) {
    return data[index];
  }

  /** @return the context */
  public com.lorsatia.dita_h.ComparisonContext getContext() {
    return context;
  }

  /** @return the number of nodes read */
  int count() {
    return nodeCount;
  }

  @Override
  public TreeElement getRootElement() {
    return size == 0 ? null : (TreeElement) node(0);
  }

  /** @return the node at the index, made once */
  TreeNode node(int index) {
    if (nodes == null) {
      nodes = new TreeNode[size];
    }
    if (nodes[index] == null) {
      switch (kinds[index]) {
        case ELEMENT: nodes[index] = new DitaElement(this, index); break;
        case ATTRIBUTE: nodes[index] = new DitaEntry(this, index); break;
        default: nodes[index] = new DitaLeaf(this, index);
      }
    }
    return nodes[index];
  }

  /** @return the index after the subtree of the element at the index */
  int end(int element) {
    return data[element + 1];
  }

  /** @return the index after the node at the index and its subtree */
  int next(int node) {
    return kinds[node] == ELEMENT ? end(node) : node + 1;
  }

  /** @return the attributes of the element at the index */
  List<TreeAttribute> attributes(int element) {
    List<TreeAttribute> result = new ArrayList<TreeAttribute>();
    for (int i = element + 2; i < end(element) && kinds[i] == ATTRIBUTE; i += 2) {
      result.add((DitaEntry) node(i));
    }
    return result;
  }

  /** @return the children of the element at the index */
  List<TreeNode> children(int element) {
    List<TreeNode> result = new ArrayList<TreeNode>();
    int i = element + 2;
    while (i < end(element) && kinds[i] == ATTRIBUTE) {
      i += 2;
    }
    while (i < end(element)) {
      result.add(node(i));
      i = next(i);
    }
    return result;
  }
}

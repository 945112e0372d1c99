package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_h.dita_f;
import com.lorsatia.dita_h.dita_k;
import com.lorsatia.dita_h.dita_n;
import com.lorsatia.dita_h.dita_w;
import com.lorsatia.dita_h.dita_x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store of one document, filled by {@link DitaSaxHandler}. Every node has an index into one int array:
 * an element takes two slots (name, end of its subtree), followed by its attributes (two slots each: name,
 * value) and its children; a text takes one slot. Names and texts are kept in the context's pools.
 */
public class dita_e implements dita_x {

  static final byte ELEMENT = 1;
  static final byte ATTRIBUTE = 2;
  static final byte TEXT = 3;

  private final com.lorsatia.dita_h.dita_h context;
  int[] data;
  byte[] kinds;
  int size;
  private int nodeCount;
  private dita_k open;
  private dita_w[] nodes;
  String systemId;

  public dita_e(com.lorsatia.dita_h.dita_h context) {
    this.context = context;
    clear();
  }

  /** Empties the store. */
  void clear() {
    data = new int[256];
    kinds = new byte[256];
    size = 0;
    nodeCount = 0;
    open = new dita_k();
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
  public void dita_c(String name) {
    open.dita_a(add(ELEMENT, context.dita_d.dita_a(name)));
    add(ELEMENT, 0);
    nodeCount++;
  }

  /** Adds an attribute to the element just started. */
  public void dita_a(String name, String value) {
    add(ATTRIBUTE, context.dita_e.dita_a(name));
    add(ATTRIBUTE, context.dita_e.dita_a(value));
    nodeCount++;
  }

  /** Adds a text. */
  public void dita_a(String text) {
    add(TEXT, context.dita_f.dita_a(text));
    nodeCount++;
  }

  /** Ends the current element. */
  public void dita_f() {
    int element = open.dita_a();
    data[element + 1] = size;
  }

  /** @return the system id of the document */
  public String dita_d() {
    return systemId;
  }

  /** @return the name index of the attribute at the index */
  public int dita_s(int index) {
    return data[index];
  }

  /** @return the value index of the attribute whose value is at the index */
  public int dita_u(int index) {
    return data[index];
  }

  /** @return the value index of the text at the index */
  public int dita_w(int index) {
    return data[index];
  }

  /** @return the context */
  public com.lorsatia.dita_h.dita_h dita_n() {
    return context;
  }

  /** @return the number of nodes read */
  int count() {
    return nodeCount;
  }

  @Override
  public dita_n dita_e() {
    return size == 0 ? null : (dita_n) node(0);
  }

  /** @return the node at the index, made once */
  dita_w node(int index) {
    if (nodes == null) {
      nodes = new dita_w[size];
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
  List<dita_f> attributes(int element) {
    List<dita_f> result = new ArrayList<dita_f>();
    for (int i = element + 2; i < end(element) && kinds[i] == ATTRIBUTE; i += 2) {
      result.add((DitaEntry) node(i));
    }
    return result;
  }

  /** @return the children of the element at the index */
  List<dita_w> children(int element) {
    List<dita_w> result = new ArrayList<dita_w>();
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

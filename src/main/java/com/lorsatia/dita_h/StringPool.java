package com.lorsatia.dita_h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A pool of strings, each kept once under an index. Both inputs of a comparison share the pools of its
 * context, so equal strings have equal indexes in both documents.
 */
public class StringPool {

  private final ArrayList<String> strings = new ArrayList<String>();
  private final Map<String, Integer> indexes = new HashMap<String, Integer>();

  /** @return the index of the string, added if new */
  public synchronized int add(String string) {
    Integer index = indexes.get(string);
    if (index == null) {
      index = strings.size();
      strings.add(string);
      indexes.put(string, index);
    }
    return index;
  }

  /** @return the string of the index */
  public synchronized String get(int index) {
    return strings.get(index);
  }

  /** Trims the pool to its size once the documents are read. */
  public synchronized void trimToSize() {
    strings.trimToSize();
  }
}

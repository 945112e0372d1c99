/*
 * Builds a doubly linked list of HrefPair objects that match left and right hrefs by map key, and
 * exposes it for iteration. build makes two passes: the first appends one pair per entry of the
 * primary map, with its partner or null, and records matched nodes by key. The second walks the
 * other map, using those nodes as anchors for inserting one-sided pairs. Nodes update head and
 * tail directly when they insert, so list and nodes share that state.
 */
package com.lorsatia.dita.dita_c;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.lorsatia.util.href.Href;

// Pairs are listed in the order of one map (the left map when changing links are kept
// together, otherwise the right map). Hrefs found only in the other map are inserted
// after the last matched pair, or at the front while no pair has been matched yet.

public class HrefPairList implements Iterable<HrefPair> {
  HrefPairNode head;
  HrefPairNode tail;

  
  // keeps pairs of changing links together if required
  static HrefPairList build(Map<String,Href> leftHrefs, Map<String,Href> rightHrefs, boolean keepChangingLinksTogether) {
    HrefPairList pl = new HrefPairList();
    
    if (keepChangingLinksTogether) {

      // Only keys found in both maps are recorded, so the second pass can find their nodes.
      Map<String,HrefPairNode> leftMatchedRefs = new HashMap<String,HrefPairNode>();

      for (Map.Entry<String,Href> e : leftHrefs.entrySet()) {
        Href rHref = rightHrefs.get(e.getKey());
        HrefPairNode n = pl.addLast(new HrefPair(e.getValue(), rHref));
        if (rHref != null) leftMatchedRefs.put(e.getKey(), n);
      }

      HrefPairNode rightLast = null;
      // Example: left {a, b} and right {x, a, y} give [a|a, b|-] after the first pass; x then goes
      // before the head, a moves the anchor to its node, and y goes after it, giving [-|x, a|a,
      // -|y, b|-].
      for (Map.Entry<String,Href> e : rightHrefs.entrySet()) {
        HrefPairNode match = leftMatchedRefs.get(e.getKey());
        if (match != null) {
          rightLast = match;
        }
        else {
          // Each inserted node becomes the new anchor, so consecutive unmatched hrefs keep their
          // map order instead of each going to the front; the head is null only when the left map
          // is empty.
          if (rightLast == null) rightLast = (pl.head() == null) ? pl.addLast(new HrefPair(null, e.getValue())) : pl.head().insertBefore(new HrefPair(null, e.getValue()));
          else                   rightLast = rightLast.insertAfter(new HrefPair(null, e.getValue()));
        }
      }
    }
    else {
      // Same two passes with the roles swapped: the right map sets the order and unmatched left
      // hrefs are inserted.
      Map<String,HrefPairNode> rightMatchedRefs = new HashMap<String,HrefPairNode>();

      for (Map.Entry<String,Href> e : rightHrefs.entrySet()) {
        Href lHref = leftHrefs.get(e.getKey());
        HrefPairNode n = pl.addLast(new HrefPair(lHref, e.getValue()));
        if (lHref != null) rightMatchedRefs.put(e.getKey(), n);
      }

      HrefPairNode leftLast = null;
      for (Map.Entry<String,Href> e : leftHrefs.entrySet()) {
        HrefPairNode match = rightMatchedRefs.get(e.getKey());
        if (match != null) {
          leftLast = match;
        }
        else {
          if (leftLast == null) leftLast = (pl.head() == null) ? pl.addLast(new HrefPair(e.getValue(), null)) : pl.head().insertBefore(new HrefPair(e.getValue(), null));
          else                  leftLast = leftLast.insertAfter(new HrefPair(e.getValue(), null));
        }
      }
  
    }
    return pl;
  }

  private HrefPairNode head() { return head; }

  @SuppressWarnings("unused") private HrefPairNode tail() { return tail; }

  /**
   * Returns the new node so build can record it; in an empty list it becomes both head and tail.
   */
  private HrefPairNode addLast(HrefPair t) {
    HrefPairNode n = new HrefPairNode(this, t);
    if(tail == null) { head = n; tail = n; return n; }
    n.prev = tail;
    tail.next = n;
    tail = n;
    return n;
  }

  @SuppressWarnings("unused") private HrefPairNode addFirst(HrefPair t) {
    HrefPairNode n = new HrefPairNode(this, t);
    if(head == null) { head = n; tail = n; return n; }
    n.next = head;
    head.prev = n;
    head = n;
    return n;
  }

  /**
   * Each call starts a fresh iterator at the current head.
   */
  public Iterator<HrefPair> iterator() {
    return new HrefPairIterator(this);
  }  
}

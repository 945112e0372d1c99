package com.lorsatia.dita_h;

import java.util.PriorityQueue;

/**
 * Pairs the nodes of two trees. The children of each pair of elements are aligned by an LCS of equal items
 * (dita_jb); between two equal pairs a second LCS pairs the rest by kind - texts with texts, elements of the same
 * name, or elements of the same key (dita_ib) where both sides have keys - as changed pairs, whose children are
 * paired in turn. Nodes left over are only in one input.
 */
public class dita_p {

  private static final dita_fb SAME_KIND = new dita_fb() {
    public boolean dita_a(dita_w item1, dita_w item2) {
      return item1.dita_a(item2);
    }
  };

  /** Preprocesses a tree read: sets the hash of every subtree, which equal subtrees share. */
  public static void dita_a(dita_h context, dita_n root) {
    hash(root);
  }

  private static int hash(dita_n element) {
    int attributes = 0;
    for (dita_f attribute : element.getAttributes()) {
      attributes += attribute.dita_e().hashCode() ^ 31 * attribute.dita_f().hashCode();
    }
    int hash = element.dita_e().hashCode() * 31 + attributes;
    for (dita_w child : element.dita_k()) {
      hash = hash * 31 + (child.dita_w() ? ((dita_ab) child).dita_a().hashCode() : hash((dita_n) child));
    }
    element.setHash(hash);
    return hash;
  }

  /** @return true if the two trees are equal (see dita_eb) */
  public static boolean dita_a(boolean namesChecked, boolean ignoreWhitespace, boolean ignoreAttributes,
      dita_n root1, dita_n root2, dita_j heartbeat) {
    return dita_eb.dita_a(namesChecked, ignoreWhitespace, ignoreAttributes, root1, root2, heartbeat);
  }

  /** Pairs the trees of the two roots, which have the same name, into the result. */
  public static void dita_a(dita_h context, dita_n root1, dita_n root2, dita_cb result, dita_j heartbeat) {
    PriorityQueue<dita_l> pairs = new PriorityQueue<dita_l>();
    result.dita_a(root1, root2, false);
    pairs.add(new dita_l(root1, root2));
    dita_fb equal = new dita_jb();
    while (!pairs.isEmpty()) {
      dita_l pair = pairs.poll();
      DitaSequence children1 = new dita_i(pair.dita_a());
      DitaSequence children2 = new dita_i(pair.dita_b());
      dita_k matches = dita_e.dita_a(children1, children2, equal, heartbeat);
      int done1 = 0;
      int done2 = 0;
      while (matches.dita_b()) {
        int position1 = matches.dita_a();
        int position2 = matches.dita_a();
        pairGap(children1, done1, position1 - 1, children2, done2, position2 - 1, result, pairs, heartbeat);
        result.dita_a(children1.itemAt(position1 - 1), children2.itemAt(position2 - 1), true);
        done1 = position1;
        done2 = position2;
      }
      pairGap(children1, done1, children1.length(), children2, done2, children2.length(), result, pairs, heartbeat);
    }
  }

  // pairs the items from..to (0-based, to excluded) of both sequences by kind
  private static void pairGap(DitaSequence items1, int from1, int to1, DitaSequence items2, int from2, int to2,
      dita_cb result, PriorityQueue<dita_l> pairs, dita_j heartbeat) {
    if (from1 == to1 || from2 == to2) {
      return;
    }
    DitaSequence gap1 = new dita_i(items1, from1, to1 - from1);
    DitaSequence gap2 = new dita_i(items2, from2, to2 - from2);
    // isEmpty(): true if an element of the range has a key
    dita_fb matcher = gap1.isEmpty() && gap2.isEmpty() ? new dita_ib() : SAME_KIND;
    dita_k matches = dita_e.dita_a(gap1, gap2, matcher, heartbeat);
    while (matches.dita_b()) {
      dita_w item1 = gap1.itemAt(matches.dita_a() - 1);
      dita_w item2 = gap2.itemAt(matches.dita_a() - 1);
      result.dita_a(item1, item2, false);
      if (item1.dita_v()) {
        pairs.add(new dita_l((dita_n) item1, (dita_n) item2));
      }
    }
  }
}

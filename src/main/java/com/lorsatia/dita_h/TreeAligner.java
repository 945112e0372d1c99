package com.lorsatia.dita_h;

import java.util.PriorityQueue;

/**
 * Pairs the nodes of two trees. The children of each pair of elements are aligned by an LCS of equal items
 * ({@link EqualMatcher}); between two equal pairs a second LCS pairs the rest by kind - texts with texts, elements of the same
 * name, or elements of the same key ({@link KeyMatcher}) where both sides have keys - as changed pairs, whose children are
 * paired in turn. Nodes left over are only in one input.
 */
public class TreeAligner {

  private static final NodeMatcher SAME_KIND = new NodeMatcher() {
    public boolean matches(TreeNode item1, TreeNode item2) {
      return item1.isSameKind(item2);
    }
  };

  /** Preprocesses a tree read: sets the hash of every subtree, which equal subtrees share. */
  public static void preprocess(ComparisonContext context, TreeElement root) {
    hash(root);
  }

  private static int hash(TreeElement element) {
    int attributes = 0;
    for (TreeAttribute attribute : element.getAttributes()) {
      attributes += attribute.getExpandedName().hashCode() ^ 31 * attribute.getValue().hashCode();
    }
    int hash = element.getExpandedName().hashCode() * 31 + attributes;
    for (TreeNode child : element.getChildren()) {
      hash = hash * 31 + (child.isText() ? ((TreeText) child).getValue().hashCode() : hash((TreeElement) child));
    }
    element.setHash(hash);
    return hash;
  }

  /** @return true if the two trees are equal (see {@link DeepEquality#areEqual}) */
  public static boolean areEqual(boolean namesChecked, boolean ignoreWhitespace, boolean ignoreAttributes,
      TreeElement root1, TreeElement root2, Heartbeat heartbeat) {
    return DeepEquality.areEqual(namesChecked, ignoreWhitespace, ignoreAttributes, root1, root2, heartbeat);
  }

  /** Pairs the trees of the two roots, which have the same name, into the result. */
  public static void pairTrees(ComparisonContext context, TreeElement root1, TreeElement root2, ComparisonResult result, Heartbeat heartbeat) {
    PriorityQueue<ElementPair> pairs = new PriorityQueue<ElementPair>();
    result.addPair(root1, root2, false);
    pairs.add(new ElementPair(root1, root2));
    NodeMatcher equal = new EqualMatcher();
    while (!pairs.isEmpty()) {
      ElementPair pair = pairs.poll();
      DitaSequence children1 = new ItemRange(pair.getFirst());
      DitaSequence children2 = new ItemRange(pair.getSecond());
      IntStack matches = LongestCommonSubsequence.find(children1, children2, equal, heartbeat);
      int done1 = 0;
      int done2 = 0;
      while (matches.hasItems()) {
        int position1 = matches.pop();
        int position2 = matches.pop();
        pairGap(children1, done1, position1 - 1, children2, done2, position2 - 1, result, pairs, heartbeat);
        result.addPair(children1.itemAt(position1 - 1), children2.itemAt(position2 - 1), true);
        done1 = position1;
        done2 = position2;
      }
      pairGap(children1, done1, children1.length(), children2, done2, children2.length(), result, pairs, heartbeat);
    }
  }

  // pairs the items from..to (0-based, to excluded) of both sequences by kind
  private static void pairGap(DitaSequence items1, int from1, int to1, DitaSequence items2, int from2, int to2,
      ComparisonResult result, PriorityQueue<ElementPair> pairs, Heartbeat heartbeat) {
    if (from1 == to1 || from2 == to2) {
      return;
    }
    DitaSequence gap1 = new ItemRange(items1, from1, to1 - from1);
    DitaSequence gap2 = new ItemRange(items2, from2, to2 - from2);
    NodeMatcher matcher = gap1.hasKeyedElement() && gap2.hasKeyedElement() ? new KeyMatcher() : SAME_KIND;
    IntStack matches = LongestCommonSubsequence.find(gap1, gap2, matcher, heartbeat);
    while (matches.hasItems()) {
      TreeNode item1 = gap1.itemAt(matches.pop() - 1);
      TreeNode item2 = gap2.itemAt(matches.pop() - 1);
      result.addPair(item1, item2, false);
      if (item1.isElement()) {
        pairs.add(new ElementPair((TreeElement) item1, (TreeElement) item2));
      }
    }
  }
}

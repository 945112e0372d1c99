package com.lorsatia.dita_h;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep equality of two elements.
 */
public class DeepEquality {

  /**
   * @param namesChecked the two elements are known to have the same name
   * @param ignoreWhitespace whitespace-only texts don't count
   * @param ignoreAttributes attributes don't count
   * @param heartbeat ticked for each element pair, may be null
   * @return true if the two subtrees are equal: names, attributes (in any order), children in order
   */
  public static boolean areEqual(boolean namesChecked, boolean ignoreWhitespace, boolean ignoreAttributes,
      TreeElement element1, TreeElement element2, Heartbeat heartbeat) {
    if (heartbeat != null) {
      heartbeat.tick();
    }
    if (!namesChecked && !element1.isSameKind(element2)) {
      return false;
    }
    if (!ignoreWhitespace && !ignoreAttributes && element1.getHash() != element2.getHash()) {
      return false;
    }
    if (!ignoreAttributes && !sameAttributes(element1, element2)) {
      return false;
    }
    List<TreeNode> children1 = children(element1, ignoreWhitespace);
    List<TreeNode> children2 = children(element2, ignoreWhitespace);
    if (children1.size() != children2.size()) {
      return false;
    }
    for (int i = 0; i < children1.size(); i++) {
      TreeNode child1 = children1.get(i);
      TreeNode child2 = children2.get(i);
      if (child1.isText() ? !child1.equals(child2)
          : !child2.isElement() || !areEqual(false, ignoreWhitespace, ignoreAttributes, (TreeElement) child1, (TreeElement) child2, heartbeat)) {
        return false;
      }
    }
    return true;
  }

  private static boolean sameAttributes(TreeElement element1, TreeElement element2) {
    if (element1.getAttributes().size() != element2.getAttributes().size()) {
      return false;
    }
    for (TreeAttribute attribute : element1.getAttributes()) {
      TreeAttribute other = element2.getAttribute(attribute.getExpandedName());
      if (other == null || !other.getValue().equals(attribute.getValue())) {
        return false;
      }
    }
    return true;
  }

  private static List<TreeNode> children(TreeElement element, boolean ignoreWhitespace) {
    if (!ignoreWhitespace) {
      return element.getChildren();
    }
    List<TreeNode> children = new ArrayList<TreeNode>();
    for (TreeNode child : element.getChildren()) {
      if (!child.isText() || ((TreeText) child).getValue().trim().length() != 0) {
        children.add(child);
      }
    }
    return children;
  }
}

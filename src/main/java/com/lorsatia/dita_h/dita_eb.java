package com.lorsatia.dita_h;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep equality of two elements.
 */
public class dita_eb {

  /**
   * @param namesChecked the two elements are known to have the same name
   * @param ignoreWhitespace whitespace-only texts don't count
   * @param ignoreAttributes attributes don't count
   * @param heartbeat ticked for each element pair, may be null
   * @return true if the two subtrees are equal: names, attributes (in any order), children in order
   */
  public static boolean dita_a(boolean namesChecked, boolean ignoreWhitespace, boolean ignoreAttributes,
      dita_n element1, dita_n element2, dita_j heartbeat) {
    if (heartbeat != null) {
      heartbeat.dita_a();
    }
    if (!namesChecked && !element1.dita_a(element2)) {
      return false;
    }
    if (!ignoreWhitespace && !ignoreAttributes && element1.getHash() != element2.getHash()) {
      return false;
    }
    if (!ignoreAttributes && !sameAttributes(element1, element2)) {
      return false;
    }
    List<dita_w> children1 = children(element1, ignoreWhitespace);
    List<dita_w> children2 = children(element2, ignoreWhitespace);
    if (children1.size() != children2.size()) {
      return false;
    }
    for (int i = 0; i < children1.size(); i++) {
      dita_w child1 = children1.get(i);
      dita_w child2 = children2.get(i);
      if (child1.dita_w() ? !child1.equals(child2)
          : !child2.dita_v() || !dita_a(false, ignoreWhitespace, ignoreAttributes, (dita_n) child1, (dita_n) child2, heartbeat)) {
        return false;
      }
    }
    return true;
  }

  private static boolean sameAttributes(dita_n element1, dita_n element2) {
    if (element1.getAttributes().size() != element2.getAttributes().size()) {
      return false;
    }
    for (dita_f attribute : element1.getAttributes()) {
      dita_f other = element2.dita_b(attribute.dita_e());
      if (other == null || !other.dita_f().equals(attribute.dita_f())) {
        return false;
      }
    }
    return true;
  }

  private static List<dita_w> children(dita_n element, boolean ignoreWhitespace) {
    if (!ignoreWhitespace) {
      return element.dita_k();
    }
    List<dita_w> children = new ArrayList<dita_w>();
    for (dita_w child : element.dita_k()) {
      if (!child.dita_w() || ((dita_ab) child).dita_a().trim().length() != 0) {
        children.add(child);
      }
    }
    return children;
  }
}

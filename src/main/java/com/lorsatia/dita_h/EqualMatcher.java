/*
 * Matches same-kind nodes that are equal: texts by equals, elements deeply, with attributes
 * counted and whitespace handled as last set through setIgnoreWhitespace.
 */
package com.lorsatia.dita_h;

public class EqualMatcher implements NodeMatcher {

  public boolean matches(TreeNode item1, TreeNode item2) {
    if (!item1.isSameKind(item2)) {
      return false;
    }
    else {
      if (item1.isText()) {
        return item1.equals(item2);
      }
      else {
        return DeepEquality.areEqual(true, ComparisonOptions.isIgnoreWhitespace(), false, (TreeElement) item1, (TreeElement) item2, null);
      }
    }
  }
}

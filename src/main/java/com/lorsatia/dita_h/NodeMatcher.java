package com.lorsatia.dita_h;

/**
 * Decides whether two nodes match.
 */
public interface NodeMatcher {

  boolean matches(TreeNode item1, TreeNode item2);
}

package com.lorsatia.dita_h;

/**
 * A text node.
 */
public interface TreeText extends TreeNode {

  /** @return the text */
  String getValue();
}

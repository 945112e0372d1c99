/*
 * Declares a callback that applies an attribute to a given linked-tree element.
 */
package com.lorsatia.saxon.tree.linked;

import net.sf.saxon.tree.linked.ElementImpl;

public interface AttributeConfig {

  void setAttribute (ElementImpl elementImpl);

}

/*
 * Declares a callback that emits element content through a Saxon tree Builder; a failed build
 * surfaces as an XPathException.
 */
package com.lorsatia.saxon.tree.linked;

import net.sf.saxon.event.Builder;
import net.sf.saxon.trans.XPathException;

public interface ElementConfig {

  void build (Builder b) throws XPathException;

}

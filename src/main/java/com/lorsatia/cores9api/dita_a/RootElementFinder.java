package com.lorsatia.cores9api.dita_a;

import net.sf.saxon.s9api.Axis;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmSequenceIterator;

/**
 * Return the root element if present.
 * <p/>
 * An element node is returned as is; for a document node its first element child
 * is returned. Otherwise null is returned.
 *
 */
public class RootElementFinder {

  public static XdmNode rootElement(XdmNode source) {
    boolean breakEarly = ErrorCapture.breakEarly;
    
    if (source.getNodeKind() == XdmNodeKind.ELEMENT) {
      return source;
    } else if (source.getNodeKind() == XdmNodeKind.DOCUMENT) {
      
      XdmSequenceIterator iter = source.axisIterator(Axis.CHILD);
      
      while (iter.hasNext()) {
        XdmNode kid = (XdmNode)iter.next();
        if (kid.getNodeKind() == XdmNodeKind.ELEMENT) {
          return kid;
        } else if (breakEarly) { // stop after the first child
          return null;
        }
      }
      return null;  
    } else {
      return null;
    }
  }
}

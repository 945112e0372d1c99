/*
 * Implements the version-neutral Saxon interface by calling the Saxon 9.5 API directly, for the
 * interval that getSupportedVersionInterval reports. It declares external XQuery variables with a
 * shared empty default, reads stylesheet names and underlying values from XdmValue, builds tiny
 * trees, and walks child axes. getStringValue flattens a Sequence into one space-separated string
 * through sequenceToString and uses toString for anything else.
 */
package com.lorsatia.cores9api.saxons;

import java.util.Set;

import net.sf.saxon.event.PipelineConfiguration;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.om.AxisInfo;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.query.StaticQueryContext;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.iter.AxisIterator;
import net.sf.saxon.tree.iter.EmptyIterator;
import net.sf.saxon.tree.tiny.TinyBuilder;
import net.sf.saxon.value.SequenceType;

public class Saxon_9_5 implements MultipleSaxonVersionAPI {
  /**
   * Shared default value for every declared variable: iterate yields an empty iterator and head
   * returns null, so an unbound variable behaves as the empty sequence.
   */
  private static final Sequence EMPTY_SEQUENCE = new Sequence() {
    @Override
    public SequenceIterator iterate() throws XPathException {
      return EmptyIterator.getInstance();
    }

    @Override
    public Item head() throws XPathException {
      return null;
    }
  };
  
  @Override
  public MsvVersionInterval getSupportedVersionInterval() {
    return MsvVersions.SAXON_9_5_MINOR_INTERVAL;
  }

  @Override
  public void declareXQueryVariables(StaticQueryContext sqc, Set<String> variablesAndParameters) throws XPathException {
    for (String name : variablesAndParameters) {
      // Empty namespace URI and prefix, so a name such as "x" is referenced in a query as $x.
      StructuredQName qn = new StructuredQName("", "", name);
      // Declared as optional atomic with the empty default, and the final true marks it external,
      // so callers may bind it later.
      sqc.declareGlobalVariable(qn, SequenceType.OPTIONAL_ATOMIC, EMPTY_SEQUENCE, true);
    }
  }

  @Override
  public String getStylesheetName(XdmValue x) throws XPathException {
    // Only the first item of the value is read.
    return x.getUnderlyingValue().head().getStringValue();
  }
  
  @Override
  public TinyBuilder getTinyTreeBuilder(PipelineConfiguration pipelineConfig) {
    return new TinyBuilder(pipelineConfig);
  }

  @Override
  public void patchContextDefaultParamInit(XPathContext c) {
    // no-op
  }

  @Override
  public Object evaluateVariable(GlobalVariable v, XPathContext c) throws XPathException {
    return v.evaluateVariable(c);
  }

  @Override
  public AxisIterator getAxisIterator(NodeInfo nodeInfo) {
    // Only the child axis is iterated, not descendants or attributes.
    return nodeInfo.iterateAxis(AxisInfo.CHILD);
  }

  @Override
  public Object getNextAxisIteratorItem(AxisIterator iter) {
    // Saxon iterators return null when exhausted, so callers should loop until null.
    return iter.next();
  }

  @Override
  public Object getUnderlyingValue(XdmValue v) {
    return v.getUnderlyingValue();
  }

  @Override
  public String getStringValue(Object iterateItem) throws XPathException {
    // Sequences are joined item by item; any other object falls back to its own toString.
    if (iterateItem instanceof Sequence) {
      return sequenceToString((Sequence) iterateItem);
    }
    return iterateItem.toString();
  }
  
  /**
   * Joins item string values with single spaces; for example, items "a", "b", "c" give "a b c",
   * and an empty sequence gives "".
   */
  private String sequenceToString(Sequence sequence) throws XPathException {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    SequenceIterator iter = sequence.iterate();
    Item item = iter.next();
    while (item != null) {
      // The first flag puts a separator before every item except the first, so there is no leading
      // or trailing space.
      if (first) {
        first = false;
      } else {
        sb.append(" ");
      }
      sb.append(item.getStringValue());
      item = iter.next();
    }
    return sb.toString();
  }
}

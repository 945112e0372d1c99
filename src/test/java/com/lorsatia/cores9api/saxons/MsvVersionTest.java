/*
 * Exercises MsvVersion ordering and equality, the half-open minor-version intervals in
 * MsvVersions, and the Saxon_9_5 adapter. The adapter part parses a small document and evaluates a
 * sequence, then reads a string value and walks the child axes through the adapter.
 */
package com.lorsatia.cores9api.saxons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.tree.iter.AxisIterator;

import org.junit.Test;

public class MsvVersionTest {

  @Test
  public void intervalsAreHalfOpenAndOrdered() {
    MsvVersion v951 = new MsvVersion(9, 5, 1);
    // The lower bound is included, so 9.5 lies in [9.5.0,9.6.0), while 9.6 is excluded.
    assertTrue(MsvVersions.SAXON_9_5_MINOR_INTERVAL.contains(new MsvVersion(9, 5)));
    assertTrue(MsvVersions.SAXON_9_5_MINOR_INTERVAL.contains(v951));
    assertFalse(MsvVersions.SAXON_9_5_MINOR_INTERVAL.contains(MsvVersions.SAXON_VERSION_9_6));
    assertFalse(MsvVersions.SAXON_9_4_MINOR_INTERVAL.contains(v951));
    assertTrue(v951.inRegion(MsvVersions.SAXON_VERSION_9_5, MsvVersions.SAXON_VERSION_9_6));
    // Versions compare part by part, so 9.4.12 is below 9.5.
    assertTrue(new MsvVersion(9, 4, 12).compareTo(new MsvVersion(9, 5)) < 0);
    // A missing third part counts as 0.
    assertEquals(new MsvVersion(9, 5), new MsvVersion(9, 5, 0));
    // The TreeSet puts the intervals in ascending order, whatever order they were added in, and
    // each prints with three-part bounds.
    assertEquals("[[9.3.0,9.4.0), [9.4.0,9.5.0), [9.5.0,9.6.0)]", new TreeSet<MsvVersionInterval>(Arrays.asList(
        MsvVersions.SAXON_9_5_MINOR_INTERVAL, MsvVersions.SAXON_9_3_MINOR_INTERVAL,
        MsvVersions.SAXON_9_4_MINOR_INTERVAL)).toString());
  }

  @Test
  public void saxon95ApiReadsValuesAndChildren() throws Exception {
    Saxon_9_5 api = new Saxon_9_5();
    assertEquals(MsvVersions.SAXON_9_5_MINOR_INTERVAL, api.getSupportedVersionInterval());
    Processor processor = new Processor(false);
    XdmNode doc = processor.newDocumentBuilder().build(
        new javax.xml.transform.stream.StreamSource(new java.io.StringReader("<r><a/>t<b/></r>")));
    // The string value of the sequence (1, 'two', 3) joins its items with single spaces.
    assertEquals("1 two 3", api.getStringValue(
        api.getUnderlyingValue(processor.newXPathCompiler().evaluate("(1, 'two', 3)", null))));
    // The first child of the document node is the root element r.
    NodeInfo root = (NodeInfo) api.getNextAxisIteratorItem(api.getAxisIterator(doc.getUnderlyingNode()));
    AxisIterator children = api.getAxisIterator(root);
    StringBuilder names = new StringBuilder();
    // A null item ends the iteration.
    for (Object n = api.getNextAxisIteratorItem(children); n != null; n = api.getNextAxisIteratorItem(children)) {
      names.append(((NodeInfo) n).getDisplayName()).append(';');
    }
    // The text node t has an empty display name, which gives the empty entry between a and b.
    assertEquals("a;;b;", names.toString());
  }
}

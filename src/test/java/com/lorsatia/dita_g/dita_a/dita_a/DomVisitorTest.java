/*
 * Exercises DomCopier and DomVisitorAdapter on parsed DOM trees. Copies into another document,
 * deep or shallow, must keep comments, processing instructions, CDATA sections and unexpanded
 * entity references as they were. A traversal must remove elements whose visit returns DELETE_ME,
 * reach siblings inserted during the walk and keep the exceptions recorded along the way.
 */
package com.lorsatia.dita_g.dita_a.dita_a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

public class DomVisitorTest {

  private static Document parse(String xml) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Coalescing off keeps the CDATA section as its own node, so the copy can be checked to
    // preserve it.
    factory.setCoalescing(false);
    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }

  private static String write(Node node) {
    LSSerializer serializer = ((DOMImplementationLS) node.getOwnerDocument().getImplementation()).createLSSerializer();
    // Without the XML declaration the serialized string can be compared directly with the expected
    // markup.
    serializer.getDomConfig().setParameter("xml-declaration", false);
    return serializer.writeToString(node);
  }

  @Test
  public void copiesDeepOrShallowIntoAnotherDocument() throws Exception {
    Element root = parse("<r a=\"1\"><!--c--><?pi d?><x>t<![CDATA[<c>]]></x></r>").getDocumentElement();
    Document target = parse("<other/>");
    Node deep = DomCopier.copy(root, true, target);
    assertEquals(target, deep.getOwnerDocument());
    assertEquals("<r a=\"1\"><!--c--><?pi d?><x>t<![CDATA[<c>]]></x></r>", write(deep));
    // A shallow copy keeps the element and its attributes but none of its children.
    assertEquals("<r a=\"1\"/>", write(DomCopier.copy(root, false, target)));
  }

  @Test
  public void documentIsNotCopiedIntoAFragment() throws Exception {
    // A Document node given to copyToFragment is expected to yield an empty fragment.
    DocumentFragment fragment = DomCopier.copyToFragment(parse("<r/>"), true, parse("<other/>"));
    assertEquals(0, fragment.getChildNodes().getLength());
  }

  @Test
  public void visitDeletesVisitsInsertedSiblingsAndRecordsFailures() throws Exception {
    Document doc = parse("<r><add/><del><y/></del><bad><z/></bad></r>");
    DomVisitorAdapter<List<String>> visitor = new DomVisitorAdapter<List<String>>() {
      @Override
      public VisitState enter(Element e, List<String> visited) {
        visited.add(e.getTagName());
        if (e.getTagName().equals("add")) {
          // The new element goes right after add, so the walk is expected to reach it next.
          e.getParentNode().insertBefore(e.getOwnerDocument().createElement("new"), e.getNextSibling());
        } else if (e.getTagName().equals("del")) {
          return VisitState.DELETE_ME;
        } else if (e.getTagName().equals("bad")) {
          // The value recordException returns becomes the visit state; the visited list shows
          // neither y under del nor z under bad was entered, while bad and z stay in the tree.
          return recordException(new IllegalStateException());
        }
        return VisitState.NORMAL;
      }
    };
    List<String> visited = new ArrayList<String>();
    visitor.traverse(doc, visited);
    assertEquals("[r, add, new, del, bad]", visited.toString());
    assertEquals("<r><add/><new/><bad><z/></bad></r>", write(doc.getDocumentElement()));
    assertTrue(visitor.hasExceptions());
    assertTrue(visitor.getExceptions().get(0) instanceof IllegalStateException);
  }

  @Test
  public void copiesAnEntityReferenceByItsName() throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Keeping entity references unexpanded leaves an entity reference node under r, which the copy
    // must rebuild by name as &e;.
    factory.setExpandEntityReferences(false);
    Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
        "<!DOCTYPE r [<!ENTITY e 'x'>]><r>&e;</r>"))).getDocumentElement();
    assertEquals("<r>&e;</r>", write(DomCopier.copy(root, true, parse("<other/>"))));
  }
}

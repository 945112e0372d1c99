/*
 * Records the node pairs found by a comparison and writes the two inputs merged into one SAX
 * stream. setInput must come before begin, because begin sizes the partner tables from both
 * stores; addPair then fills them. write throws unless setEnded(true) was called. It then emits
 * either the equal tree or the root pair recursively: pairs marked same are copied whole, unpaired
 * nodes are written with a first-only or second-only change, and changed texts and attributes are
 * wrapped in delta elements holding both sides.
 */
package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_b.DitaException;
import com.lorsatia.dita_b.ErrorHandler;
import com.lorsatia.dita_h.DitaProcessor;
import com.lorsatia.dita_h.DitaStrings;
import com.lorsatia.dita_h.ComparisonResult;
import com.lorsatia.dita_h.TreeElement;
import com.lorsatia.dita_h.TreeNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Holds the pairs of a comparison and writes them as a delta: the two inputs merged, each element marked with the
 * change attribute. All delta names are in DitaStrings.
 */
public class DeltaResult implements ComparisonResult {

  private final com.lorsatia.dita_h.ComparisonContext context;
  private final StoreBuilder[] inputs = new StoreBuilder[2];
  /**
   * Indexed by a node's slot in the first store; the value is its partner's slot in the second
   * store, or -1 when unpaired. partners2 is the reverse table, and same is indexed by the
   * first-side slot.
   */
  private int[] partners1;
  private int[] partners2;
  private boolean[] same;
  private TreeElement equalTree;
  private boolean ended;
  private ContentHandler out;

  public DeltaResult(com.lorsatia.dita_h.ComparisonContext context) {
    this.context = context;
  }

  @Override
  public void setInput(int input, DitaProcessor document) {
    inputs[input] = (StoreBuilder) document;
  }

  @Override
  public void begin() {
    // Sized by store slots rather than node count, because node indexes are slot indexes. The fill
    // makes -1 mean "no partner".
    partners1 = new int[inputs[0].size];
    partners2 = new int[inputs[1].size];
    Arrays.fill(partners1, -1);
    Arrays.fill(partners2, -1);
    same = new boolean[inputs[0].size];
    equalTree = null;
    ended = false;
  }

  /**
   * The input number is not used: one tree is kept, and the root set last wins.
   */
  @Override
  public void setEqualTree(int input, TreeElement root) {
    equalTree = root;
  }

  @Override
  public void addPair(TreeNode first, TreeNode second, boolean same) {
    int index1 = ((DitaNode) first).getIndex();
    int index2 = ((DitaNode) second).getIndex();
    partners1[index1] = index2;
    partners2[index2] = index1;
    this.same[index1] = same;
  }

  @Override
  public void setEnded(boolean ended) {
    this.ended = ended;
  }

  @Override
  public void write(Result result, ErrorHandler errorHandler) throws DitaException {
    // Nothing is written unless the comparison was marked ended first.
    if (!ended) {
      throw new IllegalStateException();
    }
    try {
      // A SAXResult's own handler receives the events directly; any other Result gets a
      // TransformerHandler from the provider's factory, which copies the events into that result.
      if (result instanceof SAXResult) {
        out = ((SAXResult) result).getHandler();
      } else {
        TransformerHandler handler = ((SAXTransformerFactory) com.lorsatia.dita_d.ProviderFactory.create()
            .newTransformerFactory()).newTransformerHandler();
        handler.setResult(result);
        out = handler;
      }
      out.startDocument();
      // The delta namespace is declared first, with prefix DitaStrings.sb for URI DitaStrings.sa.
      // Then each table entry is declared with its value as the prefix and its key as the URI.
      out.startPrefixMapping(DitaStrings.sb, DitaStrings.sa);
      for (Map.Entry<String, String> namespace : context.getPrefixTable().entrySet()) {
        out.startPrefixMapping(namespace.getValue(), namespace.getKey());
      }
      // A set equal tree means the inputs were found equal, so one copy marked DitaStrings.sA
      // replaces the pairing walk.
      if (equalTree != null) {
        copy((DitaElement) equalTree, DitaStrings.sA);
      } else {
        pair(inputs[0].getRootElement(), inputs[1].getRootElement());
      }
      for (Map.Entry<String, String> namespace : context.getPrefixTable().entrySet()) {
        out.endPrefixMapping(namespace.getValue());
      }
      out.endPrefixMapping(DitaStrings.sb);
      out.endDocument();
    } catch (SAXException | TransformerConfigurationException e) {
      // The failure goes to the error handler first and is then rethrown, so the caller sees it
      // even when the handler returns normally.
      DitaException failure = new DitaException(e);
      errorHandler.recover(failure);
      throw failure;
    }
  }

  // writes a pair of elements of the two inputs
  private void pair(TreeElement first, TreeElement second) throws SAXException {
    DitaElement element1 = (DitaElement) first;
    DitaElement element2 = (DitaElement) second;
    // A pair marked same is copied from the first input only; the second element's subtree is
    // never visited.
    if (same[element1.getIndex()]) {
      copy(element1, DitaStrings.sA);
      return;
    }
    AttributesImpl attributes = new AttributesImpl();
    // Only attributes present on both elements with equal values go on the merged start tag.
    for (com.lorsatia.dita_h.TreeAttribute attribute : element1.getAttributes()) {
      com.lorsatia.dita_h.TreeAttribute other = element2.getAttribute(attribute.getExpandedName());
      if (other != null && other.getValue().equals(attribute.getValue())) {
        add(attributes, attribute);
      }
    }
    // names are unique: the pair changed unless every attribute of both elements was kept (before start adds one)
    int kept = attributes.getLength();
    // Example: element1 has a="1" b="2" and element2 has a="1". kept is 1 against sizes 2 and 1,
    // so the pair is changed and the attribute block lists b as removed. The count is taken before
    // start appends the change attribute.
    boolean changed = kept != element1.getAttributes().size() || kept != element2.getAttributes().size();
    start(element1, attributes, DitaStrings.sC);
    if (changed) {
      writeAttributeChanges(element1, element2);
    }
    List<TreeNode> children1 = element1.getChildren();
    List<TreeNode> children2 = element2.getChildren();
    int i = 0;
    int j = 0;
    // Merges both child lists in order: an unpaired first-side child goes out before an unpaired
    // second-side one. When both current children are paired, they are taken as each other's
    // partners, which holds because pairs are found in order. Example: children [x, t] and [t2,
    // y], where only t and t2 are paired and not same. x is written as first-only, then t and t2
    // as a changed text, then y as second-only.
    while (i < children1.size() || j < children2.size()) {
      if (i < children1.size() && partners1[((DitaNode) children1.get(i)).getIndex()] == -1) {
        only(children1.get(i++), DitaStrings.sE);
      } else if (j < children2.size() && partners2[((DitaNode) children2.get(j)).getIndex()] == -1) {
        only(children2.get(j++), DitaStrings.sG);
      } else if (children1.get(i).isElement()) {
        pair((TreeElement) children1.get(i++), (TreeElement) children2.get(j++));
      } else if (same[((DitaNode) children1.get(i)).getIndex()]) {
        // A text pair marked same is written once from the first side, and the second side is
        // skipped.
        text(children1.get(i++));
        j++;
      } else {
        // A changed text becomes a wrapper marked DitaStrings.sC holding the first text, marked
        // DitaStrings.sE, then the second, marked DitaStrings.sG.
        startDelta(DitaStrings.sh, DitaStrings.sB, DitaStrings.sC);
        textIn(children1.get(i++), DitaStrings.sE);
        textIn(children2.get(j++), DitaStrings.sG);
        endDelta(DitaStrings.sh, DitaStrings.sB);
      }
    }
    out.endElement(element1.getNamespaceUri(), element1.getLocalName(), element1.getQualifiedName());
  }

  // writes the changed, removed and added attributes of a changed pair
  private void writeAttributeChanges(DitaElement element1, DitaElement element2) throws SAXException {
    // Inside one wrapper, a removed attribute is marked DitaStrings.sE with its old value, a
    // changed one DitaStrings.sC with both values, and an added one DitaStrings.sG with its new
    // value.
    startDelta(DitaStrings.sf, DitaStrings.sx, DitaStrings.sC);
    for (com.lorsatia.dita_h.TreeAttribute attribute : element1.getAttributes()) {
      com.lorsatia.dita_h.TreeAttribute other = element2.getAttribute(attribute.getExpandedName());
      if (other == null) {
        attributeChange(attribute, DitaStrings.sE, attribute, null);
      } else if (!other.getValue().equals(attribute.getValue())) {
        attributeChange(attribute, DitaStrings.sC, attribute, other);
      }
    }
    for (com.lorsatia.dita_h.TreeAttribute attribute : element2.getAttributes()) {
      if (element1.getAttribute(attribute.getExpandedName()) == null) {
        attributeChange(attribute, DitaStrings.sG, null, attribute);
      }
    }
    endDelta(DitaStrings.sf, DitaStrings.sx);
  }

  private void attributeChange(com.lorsatia.dita_h.TreeAttribute name, String change, com.lorsatia.dita_h.TreeAttribute value1,
      com.lorsatia.dita_h.TreeAttribute value2) throws SAXException {
    // Each change is written as an element named like the attribute, carrying the change mark,
    // with each value in its own delta wrapper.
    out.startElement(name.getNamespaceUri(), name.getLocalName(), name.getQualifiedName(), changeAttribute(new AttributesImpl(), change));
    if (value1 != null) {
      attributeValue(value1, DitaStrings.sE);
    }
    if (value2 != null) {
      attributeValue(value2, DitaStrings.sG);
    }
    out.endElement(name.getNamespaceUri(), name.getLocalName(), name.getQualifiedName());
  }

  private void attributeValue(com.lorsatia.dita_h.TreeAttribute attribute, String change) throws SAXException {
    startDelta(DitaStrings.sg, DitaStrings.sz, change);
    characters(attribute.getValue());
    endDelta(DitaStrings.sg, DitaStrings.sz);
  }

  // writes a node that is only in one input
  private void only(TreeNode node, String change) throws SAXException {
    // An unpaired element is copied with its whole subtree, the mark on its root; an unpaired text
    // is wrapped twice, both wrappers marked.
    if (node.isElement()) {
      copy((DitaElement) node, change);
    } else {
      startDelta(DitaStrings.sh, DitaStrings.sB, change);
      textIn(node, change);
      endDelta(DitaStrings.sh, DitaStrings.sB);
    }
  }

  private void textIn(TreeNode text, String change) throws SAXException {
    startDelta(DitaStrings.si, DitaStrings.sD, change);
    text(text);
    endDelta(DitaStrings.si, DitaStrings.sD);
  }

  // writes an element and its subtree, the change attribute on the element only (when given)
  private void copy(DitaElement element, String change) throws SAXException {
    // Every attribute is kept. Children are copied with a null change, so only the top element
    // carries the mark.
    AttributesImpl attributes = new AttributesImpl();
    for (com.lorsatia.dita_h.TreeAttribute attribute : element.getAttributes()) {
      add(attributes, attribute);
    }
    start(element, attributes, change);
    for (TreeNode child : element.getChildren()) {
      if (child.isElement()) {
        copy((DitaElement) child, null);
      } else {
        text(child);
      }
    }
    out.endElement(element.getNamespaceUri(), element.getLocalName(), element.getQualifiedName());
  }

  private void start(DitaElement element, AttributesImpl attributes, String change) throws SAXException {
    // With a null change the attributes pass through unchanged.
    if (change != null) {
      changeAttribute(attributes, change);
    }
    out.startElement(element.getNamespaceUri(), element.getLocalName(), element.getQualifiedName(), attributes);
  }

  private void add(AttributesImpl attributes, com.lorsatia.dita_h.TreeAttribute attribute) {
    attributes.addAttribute(attribute.getNamespaceUri(), attribute.getLocalName(), attribute.getQualifiedName(), DitaStrings.sc,
        attribute.getValue());
  }

  private AttributesImpl changeAttribute(AttributesImpl attributes, String change) {
    // Adds the change mark in the delta namespace to the given attributes and returns the same
    // object, so it can be passed straight to startElement.
    attributes.addAttribute(DitaStrings.sa, DitaStrings.se, DitaStrings.sv, DitaStrings.sc, change);
    return attributes;
  }

  private void startDelta(String localName, String qName, String change) throws SAXException {
    out.startElement(DitaStrings.sa, localName, qName, changeAttribute(new AttributesImpl(), change));
  }

  private void endDelta(String localName, String qName) throws SAXException {
    out.endElement(DitaStrings.sa, localName, qName);
  }

  private void text(TreeNode text) throws SAXException {
    // Text nodes must be store leaves; any other node type fails this cast.
    characters(((DitaLeaf) text).getValue());
  }

  private void characters(String text) throws SAXException {
    out.characters(text.toCharArray(), 0, text.length());
  }
}

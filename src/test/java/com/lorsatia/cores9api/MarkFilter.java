/*
 * SAX filter that the tests use as a pipeline stage: it adds a mark attribute to the outermost
 * element it sees, or adds it twice when twice is set. depth counts the elements that are open, so
 * only the element at depth zero is marked. A mark of "!" makes the first startElement throw. The
 * setters are the stage's parameters.
 */
package com.lorsatia.cores9api;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/** Test filter: gives the root element an attribute mark (twice if asked); the mark "!" fails. */
public class MarkFilter extends XMLFilterImpl {
  private String mark;
  private boolean twice;
  private int depth;

  public void setMark(String mark) {
    this.mark = mark;
  }

  public void setTwice(boolean twice) {
    this.twice = twice;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    // The check comes before anything is passed on, so a "!" mark fails at the first element.
    if ("!".equals(mark)) {
      throw new SAXException("refused");
    }
    // The SAX Attributes interface has no setters, so the attributes are copied into an
    // AttributesImpl before one is added.
    AttributesImpl marked = new AttributesImpl(atts);
    // The post-increment tests the old depth, so this is true only for the root; every element,
    // root included, still raises depth.
    if (depth++ == 0) {
      // Two passes add the same name twice, which EngineTest expects to end in a
      // DuplicateAttributeException.
      for (int i = twice ? 2 : 1; i > 0; i--) {
        marked.addAttribute("", "mark", "mark", "CDATA", mark);
      }
    }
    super.startElement(uri, localName, qName, marked);
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    depth--;
    super.endElement(uri, localName, qName);
  }
}

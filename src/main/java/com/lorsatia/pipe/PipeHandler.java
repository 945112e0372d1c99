/*
 * Holds each start-element event back by one event, so the element waits in pending, with its own
 * copy of the attributes, while later code may still change it. Every other content and lexical
 * callback first sends the held element on, then its own event, so the output keeps the input
 * order. A second start element flushes the first, so at most one element is held.
 */
package com.lorsatia.pipe;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A {@link PipeFilter} that holds back each start element as a {@link PendingElement}
 * and passes it on just before the next event.
 */
public class PipeHandler extends PipeFilter {

  private PendingElement pending;

  private void flushPending() throws SAXException {
    if (pending != null) {
      PendingElement element = pending;
      // The field is cleared before sending, so the element goes out at most once even if the
      // downstream handler throws.
      pending = null;
      super.startElement(element.getUri(), element.getLocalName(), element.getQName(), element.getAttributes());
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    flushPending();
    // Attributes are copied because a SAX parser may reuse its Attributes object once this
    // callback returns.
    pending = new PendingElement(this, uri, localName, qName, new AttributesImpl(atts));
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    flushPending();
    super.endElement(uri, localName, qName);
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    flushPending();
    super.characters(ch, start, length);
  }

  @Override
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    flushPending();
    super.ignorableWhitespace(ch, start, length);
  }

  @Override
  public void processingInstruction(String target, String data) throws SAXException {
    flushPending();
    super.processingInstruction(target, data);
  }

  @Override
  public void skippedEntity(String name) throws SAXException {
    flushPending();
    super.skippedEntity(name);
  }

  @Override
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    flushPending();
    super.startPrefixMapping(prefix, uri);
  }

  @Override
  public void endPrefixMapping(String prefix) throws SAXException {
    flushPending();
    super.endPrefixMapping(prefix);
  }

  @Override
  public void endDocument() throws SAXException {
    flushPending();
    super.endDocument();
  }

  /**
   * Lexical events flush as well, so a comment or CDATA section right after a start tag is not
   * passed on ahead of it.
   */
  @Override
  public void comment(char[] ch, int start, int length) throws SAXException {
    flushPending();
    super.comment(ch, start, length);
  }

  @Override
  public void startCDATA() throws SAXException {
    flushPending();
    super.startCDATA();
  }

  @Override
  public void endCDATA() throws SAXException {
    flushPending();
    super.endCDATA();
  }

  @Override
  public void startEntity(String name) throws SAXException {
    flushPending();
    super.startEntity(name);
  }

  @Override
  public void endEntity(String name) throws SAXException {
    flushPending();
    super.endEntity(name);
  }
}

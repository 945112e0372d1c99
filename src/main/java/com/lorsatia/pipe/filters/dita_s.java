/*
 * Joins split character events into one buffer and delivers the text in a single
 * bufferedCharacters call just before the next other event passes on. Because characters is final,
 * subclasses see joined text only by overriding bufferedCharacters. The default forwards it to the
 * parent's characters.
 */
package com.lorsatia.pipe.filters;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Collects character data and passes it on in one piece before the next event.
public class dita_s extends com.lorsatia.pipe.PipeHandler {

  /**
   * Holds text received since the last flush; empty means nothing is pending.
   */
  private StringBuilder buffer = new StringBuilder();

  public final void characters(char ch[], int start, int length) throws SAXException {
    buffer.append(ch, start, length);
  }

  private void flushBuffer() throws SAXException {
    // An empty buffer sends nothing, so no zero-length character event is emitted.
    if (buffer.length() > 0) {
      String text = buffer.toString();
      //clear buffer
      buffer = new StringBuilder();
      bufferedCharacters(text.toCharArray(),0,text.length());
    }
  }

  public void bufferedCharacters(char ch[], int start, int length) throws SAXException {
    super.characters(ch, start, length);
  }

  public void startPrefixMapping(String prefix, String url) throws SAXException {
    flushBuffer();
    super.startPrefixMapping(prefix, url);
  }

  public void startElement(String nsURI, String lName,
      String qName, Attributes atts) throws SAXException {
    flushBuffer();
    super.startElement(nsURI, lName, qName, atts);
  }

  public void endElement(String nsURI, String lName,
      String qName) throws SAXException {
    flushBuffer();
    super.endElement(nsURI, lName, qName);
  }

  public void ignorableWhitespace(char ch[], int start, int length) throws SAXException{

    // Ignorable whitespace is not buffered: pending text goes first, then the whitespace passes on
    // at once.
    flushBuffer();
    super.ignorableWhitespace(ch, start, length);
  }

  public void processingInstruction(String target, String data) throws SAXException {
    flushBuffer();
    super.processingInstruction(target, data);
  }

  public void comment(char ch[], int start, int length) throws SAXException {
    flushBuffer();
    super.comment(ch, start, length);
  }

  public void startCDATA() throws SAXException {
    flushBuffer();
    super.startCDATA();
  }

  public void endCDATA() throws SAXException {
    flushBuffer();
    super.endCDATA();
  }

  public void startEntity(String name) throws SAXException {
    flushBuffer();
    super.startEntity(name);
  }

  public void endEntity(String name) throws SAXException {
    flushBuffer();
    super.endEntity(name);
  }

}

/*
 * Records SAX content, lexical and declaration events as compact markup: elements by local name
 * with name=value attributes, comments, PIs, CDATA bounds as [CDATA[ and ]], entity content
 * between &name( and ), the DTD between [DTD name and ], entity declarations in braces and each
 * prefix mapping as {xmlns}. The tests compare the log string exactly, so any change of format
 * changes their expected values.
 */
package com.lorsatia.pipe;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/** Writes the SAX events it receives as a compact text, for the pipe tests. */
public class EventLog extends DefaultHandler2 {
  /**
   * Never cleared; one instance keeps appending across all the events it gets.
   */
  public final StringBuilder log = new StringBuilder();

  @Override public void startElement(String uri, String localName, String qName, Attributes atts) {
    log.append('<').append(localName);
    for (int i = 0; i < atts.getLength(); i++) {
      // Attributes show by local name only, so one with an empty local name appears as =value.
      log.append(' ').append(atts.getLocalName(i)).append('=').append(atts.getValue(i));
    }
    log.append('>');
  }
  @Override public void endElement(String uri, String localName, String qName) { log.append("</").append(localName).append('>'); }
  @Override public void characters(char[] ch, int start, int length) { log.append(ch, start, length); }
  @Override public void comment(char[] ch, int start, int length) { log.append("<!--").append(ch, start, length).append("-->"); }
  @Override public void processingInstruction(String target, String data) { log.append("<?").append(target).append(' ').append(data).append("?>"); }
  @Override public void startDTD(String name, String publicId, String systemId) { log.append("[DTD ").append(name); }
  @Override public void endDTD() { log.append(']'); }
  @Override public void internalEntityDecl(String name, String value) { log.append("{ENTITY ").append(name).append(' ').append(value).append('}'); }
  @Override public void startCDATA() { log.append("[CDATA["); }
  @Override public void endCDATA() { log.append("]]"); }
  @Override public void startEntity(String name) { log.append('&').append(name).append('('); }
  @Override public void endEntity(String name) { log.append(')'); }
  /**
   * Prefix and URI are left out, so only the number of mappings shows.
   */
  @Override public void startPrefixMapping(String prefix, String uri) { log.append("{xmlns}"); }
}

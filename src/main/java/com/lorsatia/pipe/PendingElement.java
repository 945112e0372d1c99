/*
 * Holds the four values of a SAX startElement call (namespace URI, local name, qualified name and
 * attributes) together with a PipeHandler reference. Every field except that reference can be
 * replaced through its setter.
 */
package com.lorsatia.pipe;

import org.xml.sax.helpers.AttributesImpl;

class PendingElement {

  /**
   * Set once by the constructor; nothing in this class reads it.
   */
  final private PipeHandler outer;
  private String uri;
  private String localName;
  private String qName;
  private AttributesImpl attributes;

  public PendingElement(PipeHandler outer,  
      String uri, String localName, String qName, AttributesImpl attributes) {
    super();
    this.outer = outer;
    this.uri = uri;
    this.localName = localName;
    this.qName = qName;
    this.attributes = attributes;
  }

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public String getLocalName() {
    return localName;
  }

  public void setLocalName(String localName) {
    this.localName = localName;
  }

  public String getQName() {
    return qName;
  }

  public void setQName(String name) {
    qName = name;
  }

  public AttributesImpl getAttributes() {
    return attributes;
  }

  /**
   * Keeps the given reference without copying, so later changes to that object show through
   * getAttributes().
   */
  public void setAttributes(AttributesImpl attributes) {
    this.attributes = attributes;
  }

}

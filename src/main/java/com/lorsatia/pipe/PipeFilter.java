/*
 * Extends the standard SAX filter so that lexical events (DTD bounds, entity bounds, CDATA,
 * comments) and DTD declaration events also pass through a filter chain. A downstream consumer
 * hands over its handlers through setProperty with the standard property names, and the filter
 * keeps them instead of passing them up. When parse runs, the filter registers itself for both
 * event kinds with its parent, calls the prepareParse hook, then lets the superclass start the
 * parse. Each callback forwards to the stored handler and drops the event when none is set.
 */
package com.lorsatia.pipe;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * An {@link XMLFilterImpl} that also passes on the lexical and DTD declaration events. The handlers
 * for them are set as the SAX lexical-handler and declaration-handler properties; when the filter
 * parses, it registers itself for these events with its parent.
 */
public class PipeFilter extends XMLFilterImpl implements LexicalHandler, DeclHandler {

  /**
   * Standard SAX property and feature names; both setProperty and parse match on these exact
   * strings.
   */
  private static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";
  private static final String DECL_HANDLER = "http://xml.org/sax/properties/declaration-handler";
  private static final String VALIDATION = "http://xml.org/sax/features/validation";

  /**
   * Set only through setProperty and null until then; while null, the matching events are dropped.
   */
  private LexicalHandler lexicalHandler;
  private DeclHandler declHandler;

  /**
   * Called when a parse starts, after the filter has registered itself with its parent.
   * @param parent the reader that reads the input
   * @param validating whether the parent validates
   */
  protected void prepareParse(XMLReader parent, boolean validating) throws SAXNotRecognizedException, SAXNotSupportedException {
  }

  @Override
  public void parse(InputSource input) throws SAXException, IOException {
    // Registration has to come before super.parse, since the superclass wires only the content,
    // DTD, entity and error handlers to the parent and then starts it reading.
    XMLReader parent = getParent();
    if (parent != null) {
      parent.setProperty(LEXICAL_HANDLER, this);
      parent.setProperty(DECL_HANDLER, this);
      // A parent that does not recognise the validation feature makes parse throw before any input
      // is read.
      prepareParse(parent, parent.getFeature(VALIDATION));
    }
    super.parse(input);
  }

  @Override
  public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
    // Intercepting these two names keeps downstream handlers on this filter rather than on the
    // parent, so events pass through the overridable callbacks below; other properties go to the
    // superclass.
    if (LEXICAL_HANDLER.equals(name)) {
      lexicalHandler = (LexicalHandler) value;
    } else if (DECL_HANDLER.equals(name)) {
      declHandler = (DeclHandler) value;
    } else {
      super.setProperty(name, value);
    }
  }

  public void startDTD(String name, String publicId, String systemId) throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.startDTD(name, publicId, systemId);
    }
  }

  public void endDTD() throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.endDTD();
    }
  }

  public void startEntity(String name) throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.startEntity(name);
    }
  }

  public void endEntity(String name) throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.endEntity(name);
    }
  }

  public void startCDATA() throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.startCDATA();
    }
  }

  public void endCDATA() throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.endCDATA();
    }
  }

  public void comment(char[] ch, int start, int length) throws SAXException {
    if (lexicalHandler != null) {
      lexicalHandler.comment(ch, start, length);
    }
  }

  public void elementDecl(String name, String model) throws SAXException {
    if (declHandler != null) {
      declHandler.elementDecl(name, model);
    }
  }

  public void attributeDecl(String eName, String aName, String type, String mode, String value) throws SAXException {
    if (declHandler != null) {
      declHandler.attributeDecl(eName, aName, type, mode, value);
    }
  }

  public void internalEntityDecl(String name, String value) throws SAXException {
    if (declHandler != null) {
      declHandler.internalEntityDecl(name, value);
    }
  }

  public void externalEntityDecl(String name, String publicId, String systemId) throws SAXException {
    if (declHandler != null) {
      declHandler.externalEntityDecl(name, publicId, systemId);
    }
  }
}

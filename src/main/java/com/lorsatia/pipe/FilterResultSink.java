package com.lorsatia.pipe;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * An implementation of a {@link ResultSink} that can be used to wrap a {@link XMLFilterImpl}. An instance of {@code
 * FilterResultSink} encapsulates an {@code XMLFilterImpl} and
 * sets up a pass through handler when a {@link Result} is provided (using {@code #setResult(Result)}).
 * {@code #getFilter()} can be used to access the encapsulated
 * filter in order to configure any properties or features that are supported by that filter. Any further calls to
 * {@code #setResult(Result)} will result in the {@code FilterResultSink} being rewired to send SAX events.
 */
public class FilterResultSink implements ResultSink {

  private ContentHandler contentHandler;
  private LexicalHandler lexicalHandler;
  private DTDHandler dtdHandler;
  private XMLFilterImpl filter;
  private LexicalHandler lexicalFilter;

  @SuppressWarnings("unused")
  private FilterResultSink() {
  }

  /**
   * Creates a {@code FilterResultSink} with the supplied {@code XMLFilterImpl}. If the {@code XMLFilterImpl} 
   * supports {@code LexicalHandler} that too will be set in {@code FilterResultSink}.
   * @param filter
   *          {@link XMLFilterImpl} object
   */
  public FilterResultSink(XMLFilterImpl filter) {
    this.filter = filter;
    if(filter instanceof LexicalHandler){
      lexicalFilter = (LexicalHandler) filter;
    }
  }

  /**
   * Creates a {@code FilterResultSink} with the supplied {@code XMLFilterImpl} and {@code LexicalHandler}.
   * @param filter
   *          {@link XMLFilterImpl} object
   * @param lexicalFilter
   *          {@link LexicalHandler} object
   */
  public FilterResultSink(XMLFilterImpl filter, LexicalHandler lexicalFilter) {
    this.filter = filter;
    this.lexicalFilter = lexicalFilter;
  }

  /**
   * Creates a {@code FilterResultSink} with the supplied {@code PipeFilter}. The {@code PipeFilter} also
   * supports {@code LexicalHandler}
   * @param filter
   *          {@link PipeFilter} object
   */
  public FilterResultSink(PipeFilter filter) {
    this.filter = filter;
    this.lexicalFilter = filter;
  }

  /**
   * @return The  {@link XMLFilterImpl} that is specified while initializing the
   *         {@code FilterResultSink} object
   */
  public XMLFilterImpl getFilter() {
    return filter;
  }

  @Override
  public void setResult(Result result) throws IllegalArgumentException {
    if (result == null) {
      throw new IllegalArgumentException(strings[1]);
    }
    else if (result instanceof SAXResult) {
      contentHandler = ((SAXResult) result).getHandler();
      if (contentHandler == null) {
        throw new IllegalArgumentException(strings[3]);
      }
      lexicalHandler = ((SAXResult) result).getLexicalHandler();
      if (lexicalHandler == null) {
        if (contentHandler instanceof LexicalHandler) {
          lexicalHandler = (LexicalHandler) contentHandler;
        }
        else {
          throw new IllegalArgumentException(strings[2]);
        }
      }
      dtdHandler = contentHandler instanceof DTDHandler ? (DTDHandler) contentHandler : null;
    }
    else {
      //NOTE: Multiple calls are allowed.
      TransformerFactory factory = TransformerFactory.newInstance();
      SAXTransformerFactory sf = null;
      if (factory.getFeature(strings[4])){
        sf = (SAXTransformerFactory) factory;
      }
      else{
        throw new Error(strings[0]);
      }
      try {
        TransformerHandler handler = sf.newTransformerHandler();
        handler.setResult(result);
        contentHandler = handler;
        lexicalHandler = handler;
        dtdHandler = handler;
      }
      catch (TransformerConfigurationException e) {
        throw new Error(e);
      }
    }
    if (filter != null) {
      filter.setContentHandler(contentHandler);
      filter.setDTDHandler(dtdHandler);
    }
    if (lexicalFilter == null) {
      //running along side a filter that isn't a lexical handler.. so we leave it
    }
    else {
      try {
        filter.setProperty(strings[5], lexicalHandler);

      }
      catch (SAXNotSupportedException e) {
        throw new Error(e);
      }
      catch (SAXNotRecognizedException e) {
        throw new Error(e);
      }
    }
  }

  @Override
  public final void setDocumentLocator(Locator locator) {
    if (filter != null) {
      filter.setDocumentLocator(locator);
    }
  }

  @Override
  public final void startDocument() throws SAXException {
    if (filter != null) {
      filter.startDocument();
    }
  }

  @Override
  public final void endDocument() throws SAXException {
    if (filter != null) {
      filter.endDocument();
    }
  }

  @Override
  public final void startPrefixMapping(String uri, String qName) throws SAXException {
    if (filter != null) {
      filter.startPrefixMapping(uri, qName);
    }
  }

  @Override
  public final void endPrefixMapping(String prefix) throws SAXException {
    if (filter != null) {
      filter.endPrefixMapping(prefix);
    }
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    if (filter != null) {
      filter.startElement(uri, localName, qName, attributes);
    }

  }

  @Override
  public final void endElement(String uri, String localName, String qName) throws SAXException {
    if (filter != null) {
      filter.endElement(uri, localName, qName);
    }
  }

  @Override
  public final void characters(char[] ch, int start, int length) throws SAXException {
    if (filter != null) {
      filter.characters(ch, start, length);
    }
  }

  @Override
  public final void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    if (filter != null) {
      filter.ignorableWhitespace(ch, start, length);
    }
  }

  @Override
  public final void processingInstruction(String target, String data) throws SAXException {
    if (filter != null) {
      filter.processingInstruction(target, data);
    }
  }

  @Override
  public final void skippedEntity(String name) throws SAXException {
    if (filter != null) {
      filter.skippedEntity(name);
    }
  }

  @Override
  public void comment(char[] ch, int start, int length) throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.comment(ch, start, length);
    }
  }

  @Override
  public void startDTD(String name, String publicId, String systemId) throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.startDTD(name, publicId, systemId);
    }
  }

  @Override
  public void endDTD() throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.endDTD();
    }
  }

  @Override
  public void startEntity(String name) throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.startEntity(name);
    }
  }

  @Override
  public void endEntity(String name) throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.endEntity(name);
    }
  }

  @Override
  public void startCDATA() throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.startCDATA();
    }
  }

  @Override
  public void endCDATA() throws SAXException {
    if (lexicalFilter != null) {
      lexicalFilter.endCDATA();
    }
  }

  @Override
  public final void notationDecl(String name, String publicId, String systemId) throws SAXException {
    if (filter != null) {
      filter.notationDecl(name, publicId, systemId);
    }
  }

  @Override
  public final void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
    if (filter != null) {
      filter.unparsedEntityDecl(name, publicId, systemId, notationName);
    }
  }

  @Override
  public void attributeDecl(String eName, String aName, String type, String mode, String value) throws SAXException {
    if (filter != null && filter instanceof DeclHandler) {
      ((DeclHandler) filter).attributeDecl(eName, aName, type, mode, value);
    }
  }

  @Override
  public void elementDecl(String name, String model) throws SAXException {
    if (filter != null && filter instanceof DeclHandler) {
      ((DeclHandler) filter).elementDecl(name, model);
    }
  }

  @Override
  public void externalEntityDecl(String name, String publicId, String systemId) throws SAXException {
    if (filter != null && filter instanceof DeclHandler) {
      ((DeclHandler) filter).externalEntityDecl(name, publicId, systemId);
    }
  }

  @Override
  public void internalEntityDecl(String name, String value) throws SAXException {
    if (filter != null && filter instanceof DeclHandler) {
      ((DeclHandler) filter).internalEntityDecl(name, value);
    }
  }

  // Single-character texts get an extra mask on their first character.
  private static char[] prepare(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x25;
    }
    return chars;
  }

  // Removes the rotating five-value XOR mask from the texts.
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 35;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 54;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 37;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] strings = new String[] { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };

}

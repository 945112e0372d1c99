/*
 * Presents a two-input comparison as a SAX XMLReader. parse builds a SAX parser for each side that
 * has no reader, pairs each reader with its source as a SAXSource, and hands both to the
 * XmlComparator, whose output goes to the current ContentHandler through a SAXResult. Feature and
 * property calls go straight to the comparator. Errors reach the SAX ErrorHandler in two ways: the
 * ErrorForwarder installed at construction relays the comparator's callbacks, and exceptions
 * escaping compare are reported as fatal and then rethrown.
 */
package com.lorsatia.dita_b;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class MergingXmlReader implements ComparingXmlReader {
  private XMLReader primaryReader ;
  private XMLReader secondaryReader ;
  private InputSource primarySource ;
  private InputSource secondarySource ;
  private XmlComparator delegate ;
  private ContentHandler contentHandler ;
  private EntityResolver entityResolver = null ;
  private DTDHandler dtdHandler = null ;
  /**
   * Package-private because ErrorForwarder reads it when each event occurs, so a handler set
   * later, or the default that parse installs, is the one that receives comparator callbacks.
   */
  ErrorHandler errorHandler = null ;

  // STRING LITERALS
  private static final String[] messages = {
          // 0
          decode(toChars("")), 
          // 1
          decode(toChars("")), 
          // 2
          decode(toChars("")), 
          // 3
          decode(toChars(""))
  } ;


  MergingXmlReader(XmlComparator delegate) {
    this.delegate = delegate ;
    // Each comparator callback is routed through this reader's SAX handler, until
    // setComparatorErrorHandler replaces this forwarder.
    delegate.setErrorHandler(new ErrorForwarder(this)) ;
  }



  @Override
  public XMLReader getPrimaryReader() {
    return primaryReader ;
  }

  @Override
  public void setPrimaryReader(XMLReader primaryReader) {
    this.primaryReader = primaryReader ;
  }

  @Override
  public InputSource getPrimarySource() {
    return primarySource ;
  }

  @Override
  public void setPrimarySource(InputSource primarySource) {
    this.primarySource = primarySource ;
  }

  @Override
  public XMLReader getSecondaryReader() {
    return secondaryReader ;
  }

  @Override
  public void setSecondaryReader(XMLReader secondaryReader) {
    this.secondaryReader = secondaryReader ;
  }

  @Override
  public InputSource getSecondarySource() {
    return secondarySource ;
  }

  @Override
  public void setSecondarySource(InputSource secondarySource) {
    this.secondarySource = secondarySource ;
  }

  @Override
  public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
    // The comparator's UnsupportedSettingException becomes a SAXNotRecognizedException naming the
    // setting. The setProperty and getProperty calls below use a different message piece from the
    // two feature calls.
    try {
      return delegate.getFeature(name) ;
    }
    catch (UnsupportedSettingException e) {
      throw new SAXNotRecognizedException(messages[2]+name+"") ;
    }
  }

  @Override
  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
    try {
      delegate.setFeature(name,value) ;
    }
    catch (UnsupportedSettingException e) {
      throw new SAXNotRecognizedException(messages[2]+name+"") ;
    }
  }

  @Override
  public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
    try {
      return delegate.getProperty(name) ;
    }
    catch (UnsupportedSettingException e) {
      throw new SAXNotRecognizedException(messages[3]+name+"") ;
    }
  }

  @Override
  public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
    try {
      delegate.setProperty(name,value) ;
    }
    catch (UnsupportedSettingException e) {
      throw new SAXNotRecognizedException(messages[3]+name+"") ;
    }
  }

  @Override
  public void setEntityResolver(EntityResolver resolver) { entityResolver = resolver ; }

  @Override
  public EntityResolver getEntityResolver() { return entityResolver ; }

  @Override
  public void setDTDHandler(DTDHandler handler) { dtdHandler = handler ; }

  @Override
  public DTDHandler getDTDHandler() { return dtdHandler ; }

  @Override
  public void setContentHandler(ContentHandler handler) { contentHandler = handler ; }

  @Override
  public ContentHandler getContentHandler() { return contentHandler ; }

  @Override
  public void setErrorHandler(ErrorHandler handler) { errorHandler = handler ; }

  @Override
  public ErrorHandler getErrorHandler() { return errorHandler ; }
  
  @Override
  public void setComparatorErrorHandler(com.lorsatia.dita_b.ErrorHandler handler) {
    // Replaces the ErrorForwarder installed by the constructor, so comparator callbacks no longer
    // reach the SAX ErrorHandler.
    delegate.setErrorHandler(handler) ;
  }

  @Override
  public void parse(InputSource input) throws IOException, SAXException {
    // Must run before anything else, because both the fatalError calls below and the
    // ErrorForwarder during compare use this field. A DefaultHandler ignores warnings and errors
    // and throws on fatalError.
    if (errorHandler==null)
      errorHandler = new DefaultHandler() ;
    // A reader is built only when none was set. A failure is reported as fatal with the matching
    // source's public and system ids, or nulls if that source is not yet set, and with line and
    // column 0. It is then thrown, in case the handler returned.
    if (primaryReader==null)
      try {
        SAXParserFactory factory = newParserFactory() ;
        primaryReader = factory.newSAXParser().getXMLReader() ;
      }
      catch (SAXException e) {
        SAXParseException ex = new SAXParseException(messages[1],primarySource==null ? null : primarySource.getPublicId(),primarySource==null ? null : primarySource.getSystemId(),0,0,e) ;
        errorHandler.fatalError(ex) ;
        throw ex ;
      }
      catch (ParserConfigurationException e) {
        SAXParseException ex = new SAXParseException(messages[1],primarySource==null ? null : primarySource.getPublicId(),primarySource==null ? null : primarySource.getSystemId(),0,0,e) ;
        errorHandler.fatalError(ex) ;
        throw ex ;
      }
    if (secondaryReader==null)
      try {
        SAXParserFactory factory = newParserFactory() ;
        secondaryReader = factory.newSAXParser().getXMLReader() ;
      }
      catch (SAXException e) {
        SAXParseException ex = new SAXParseException(messages[1],secondarySource==null ? null : secondarySource.getPublicId(),secondarySource==null ? null : secondarySource.getSystemId(),0,0,e) ;
        errorHandler.fatalError(ex) ;
        throw ex ;
      }
      catch (ParserConfigurationException e) {
        SAXParseException ex = new SAXParseException(messages[1],secondarySource==null ? null : secondarySource.getPublicId(),secondarySource==null ? null : secondarySource.getSystemId(),0,0,e) ;
        errorHandler.fatalError(ex) ;
        throw ex ;
      }
    // This check comes after reader creation, so a missing source still leaves any newly built
    // readers stored for the next call.
    if (primarySource==null || secondarySource==null)
      throw new SAXException(messages[0]) ;
    try {
      // If no ContentHandler was set, the SAXResult wraps null.
      delegate.compare(new SAXSource(primaryReader,primarySource),new SAXSource(secondaryReader,secondarySource),new SAXResult(getContentHandler())) ;
    }
    catch (DitaException e) {
      // A SAXParseException cause keeps its own location and is passed on unchanged. With no
      // cause, or any other cause, the DitaException is wrapped without a locator. Either way the
      // handler sees it as fatal before it is thrown.
      Throwable ex = e.getCause() ;
      if (ex==null) {  // no cause: wrap the exception and report it as fatal
        SAXParseException ex1 = new SAXParseException(e.getMessage(),null,e) ;
        errorHandler.fatalError(ex1) ;
        throw ex1 ;
      }
      else
        if (ex instanceof SAXParseException) {
          errorHandler.fatalError((SAXParseException)ex) ;
          throw (SAXParseException)ex ;
        }
        else {
          SAXParseException ex1 = new SAXParseException(e.getMessage(),null,e) ;
          errorHandler.fatalError(ex1) ;
          throw ex1 ;
        }
    }
  }

  @Override
  public void parse(String systemId) throws IOException, SAXException {
    // Wraps the system id in an InputSource and takes the same path as parse(InputSource).
    parse(new InputSource(systemId)) ;
  }

  /**
   * Turns off external general and parameter entities, so neither side's parser loads external
   * entity content. All other factory settings stay at their defaults, so the parsers are not
   * namespace-aware. An unsupported feature surfaces as a SAXException or
   * ParserConfigurationException, and parse turns either into a fatal SAXParseException.
   */
  private static SAXParserFactory newParserFactory() throws ParserConfigurationException, SAXException {
    SAXParserFactory factory = SAXParserFactory.newInstance() ;
    factory.setFeature("http://xml.org/sax/features/external-general-entities",false) ;
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false) ;
    return factory ;
  }


  private static char[] toChars(String s) {
    char[] cs = s.toCharArray() ;
    if (cs.length == 1)
      cs[0] ^= 0x52 ;
    return cs ;
  }

  /**
   * Works like LocatedException's decode with different keys: it changes the array in place,
   * XOR-ing by index mod 5, and interns the result.
   */
  private static String decode(char[] cs) {
    char c[] = cs ;
    for (int i = 0, l = c.length ; i < l ; ++i)
      switch (i%5) {
        case 0 : c[i] ^= 0x6F ; break ;
        case 1 : c[i] ^= 0x5F ; break ;
        case 2 : c[i] ^= 0x54 ; break ;
        case 3 : c[i] ^= 0x6B ; break ;
        default: c[i] ^= 0x52 ;
      }
    return new String(c).intern() ;
  }
}

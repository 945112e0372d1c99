package com.lorsatia.dita_b;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class ErrorForwarder implements dita_dc {
  final MergingXmlReader this2 ;
  private boolean didEvent ;

  ErrorForwarder(MergingXmlReader reader) {
    this2 = reader ;
    didEvent = false ;
  }

  @Override
  public void dita_a(dita_d e) throws dita_d {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      ex.initCause(e) ;
      this2.errorHandler.error(ex) ;
    }
    catch (SAXException ex) {}
    throw e ;
  }

  @Override
  public void dita_c(dita_d e) throws dita_d {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      ex.initCause(e) ;
      this2.errorHandler.fatalError(ex) ;
    }
    catch (SAXException ex) {}
    throw e ;
  }

  @Override
  public boolean dita_a() { return didEvent ; }

  @Override
  public void dita_b(dita_d e) throws dita_d {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      ex.initCause(e) ;
      this2.errorHandler.warning(ex) ;
    }
    catch (SAXException ex) {}
  }
}

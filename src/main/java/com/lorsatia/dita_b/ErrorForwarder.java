package com.lorsatia.dita_b;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class ErrorForwarder implements ErrorHandler {
  final MergingXmlReader this2 ;
  private boolean didEvent ;

  ErrorForwarder(MergingXmlReader reader) {
    this2 = reader ;
    didEvent = false ;
  }

  @Override
  public void handle(DitaException e) throws DitaException {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      this2.errorHandler.error(ex) ;
    }
    catch (SAXException ex) {}
    throw e ;
  }

  @Override
  public void recover(DitaException e) throws DitaException {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      this2.errorHandler.fatalError(ex) ;
    }
    catch (SAXException ex) {}
    throw e ;
  }

  @Override
  public boolean isEnabled() { return didEvent ; }

  @Override
  public void report(DitaException e) throws DitaException {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      this2.errorHandler.warning(ex) ;
    }
    catch (SAXException ex) { throw e ; }
  }
}

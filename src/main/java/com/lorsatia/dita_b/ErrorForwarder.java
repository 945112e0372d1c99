/*
 * Relays the comparator's error callbacks to the SAX ErrorHandler of the owning MergingXmlReader.
 * Each DitaException is wrapped in a SAXParseException with no locator: handle goes to error,
 * recover to fatalError and report to warning.
 */
package com.lorsatia.dita_b;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class ErrorForwarder implements ErrorHandler {
  final MergingXmlReader owner ;
  private boolean didEvent ;

  ErrorForwarder(MergingXmlReader reader) {
    owner = reader ;
    didEvent = false ;
  }

  @Override
  public void handle(DitaException e) throws DitaException {
    // The SAX handler's own SAXException is dropped here, so the comparator always gets back the
    // DitaException it passed in.
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      owner.errorHandler.error(ex) ;
    }
    catch (SAXException ex) {}
    throw e ;
  }

  @Override
  public void recover(DitaException e) throws DitaException {
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      owner.errorHandler.fatalError(ex) ;
    }
    catch (SAXException ex) {}
    throw e ;
  }

  @Override
  public boolean isEnabled() { return didEvent ; }

  @Override
  public void report(DitaException e) throws DitaException {
    // A warning is non-fatal: this returns normally unless the SAX handler throws, and then the
    // original DitaException is rethrown.
    try {
      SAXParseException ex = new SAXParseException(e.getMessage(),null,e) ;
      owner.errorHandler.warning(ex) ;
    }
    catch (SAXException ex) { throw e ; }
  }
}

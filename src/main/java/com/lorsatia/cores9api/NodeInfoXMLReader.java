/*
 * Presents a Saxon NodeInfo tree as a SAX XMLReader, so code that reads from an XMLReader receives
 * the node's content as SAX events. Either parse method ignores its argument and copies the stored
 * node, with all namespaces, into a ContentHandlerProxy that forwards events to the handler from
 * setContentHandler. The constructors give the proxy the still-null contentHandler field, so
 * events reach a handler only after setContentHandler has been called. Feature, property, DTD,
 * entity-resolver and error-handler setters discard their values, and the matching getters return
 * null or false.
 */
package com.lorsatia.cores9api;

import net.sf.saxon.Configuration;
import net.sf.saxon.event.ContentHandlerProxy;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.trans.XPathException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class NodeInfoXMLReader implements XMLReader {
  
  private NodeInfo node;
  private ContentHandlerProxy proxy = new ContentHandlerProxy();
  private ContentHandler contentHandler;
  
  /**
   * Both constructors build the proxy's pipeline configuration from a Saxon Configuration; this
   * one takes it from the XPath context.
   */
  public NodeInfoXMLReader(NodeInfo node, XPathContext context) {
    proxy.setUnderlyingContentHandler(contentHandler);
    proxy.setPipelineConfiguration(context.getConfiguration().makePipelineConfiguration());
    this.node = node;
  }
  
  public NodeInfoXMLReader(NodeInfo node, Configuration config) {
    proxy.setUnderlyingContentHandler(contentHandler);
    proxy.setPipelineConfiguration(config.makePipelineConfiguration());
    this.node = node;
  }
  
  @Override
  public ContentHandler getContentHandler() {  
    return contentHandler;
  }
  
  @Override
  public DTDHandler getDTDHandler() {
    return null;
  }
  
  @Override
  public EntityResolver getEntityResolver() {
    return null;
  }
  
  @Override
  public ErrorHandler getErrorHandler() {
    return null;
  }
  
  @Override
  public boolean getFeature(String name) { 
    return false;
  }
  
  @Override
  public Object getProperty(String name) {  
    return null;
  }
  
  @Override
  public void parse(InputSource input) throws SAXException {
    // The proxy is opened, filled by the copy, then closed in that order; an XPathException from
    // any step is wrapped in a SAXException.
    try {
      proxy.open();
      node.copy(proxy, NodeInfo.ALL_NAMESPACES, 0);
      proxy.close();
    } catch (XPathException e) {
      throw new SAXException(e);

    }
  }
  
  @Override
  public void parse(String systemId) throws SAXException {
    // Behaves exactly like the InputSource form; systemId is never read.
    try {
      proxy.open();
      node.copy(proxy, NodeInfo.ALL_NAMESPACES, 0);
      proxy.close();
    } catch (XPathException e) {
      throw new SAXException(e);
    }
  }
  
  @Override
  public void setContentHandler(ContentHandler handler) {
    // Field and proxy are updated together so that getContentHandler returns the handler that
    // actually receives the events.
    this.contentHandler = handler;
    proxy.setUnderlyingContentHandler(handler);
  }
  
  @Override
  public void setDTDHandler(DTDHandler handler) {
  }
  
  @Override
  public void setEntityResolver(EntityResolver resolver) {
  }
  
  @Override
  public void setErrorHandler(ErrorHandler handler) {
  }
  
  @Override
  public void setFeature(String name, boolean value) {
  }
  
  @Override
  public void setProperty(String name, Object value) {
  }
  
}

/*
 * Static helpers for Saxon linked trees. They create builders and elements, set attributes, insert
 * children and pass parameters to an XSLT transformer. Element and attribute creation go through
 * the API that LinkedTinyTreeApiFactory caches for the current Saxon version.
 */
package com.lorsatia.saxon.tree.linked;

import com.lorsatia.dita_e.OverridableItem;

import java.util.Map;

import net.sf.saxon.event.Builder;
import net.sf.saxon.om.MutableNodeInfo;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XsltTransformer;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.linked.DocumentImpl;
import net.sf.saxon.tree.linked.ElementImpl;

public class LinkedTreeHelper extends com.lorsatia.util.dita_a.XmlFactory {
  
  /**
   * The node's builder gets a fresh pipeline configuration from the node's own configuration
   * before anything is written to it.
   */
  static Builder newBuilder(MutableNodeInfo info){
    Builder b = info.newBuilder();
    b.setPipelineConfiguration(info.getConfiguration().makePipelineConfiguration());
    return b;
  }

  /**
   * The config writes the element's events into the builder. The cast assumes the builder's root
   * is a linked-tree ElementImpl.
   */
  public static ElementImpl buildElement(DocumentImpl document, String localName) throws XPathException {
    ElementConfig config = LinkedTinyTreeApiFactory.forCurrentVersion().makeElementConfig(document.getNamePool(), localName);
    Builder builder = newBuilder(document);
    config.build(builder);
    return (ElementImpl) builder.getCurrentRoot();
  }

  /**
   * The attribute config comes from the current-version API and then writes itself onto the
   * element.
   */
  public static void setAttribute(ElementImpl element, String localName, String value) {
    LinkedTinyTreeApiFactory.forCurrentVersion().makeAttributeConfig(element.getNamePool(), localName, value).setAttribute(element);
  }

  public static void setAttribute(ElementImpl element, String localName, String namespaceUri, String value, String child){
    LinkedTinyTreeApiFactory.forCurrentVersion().makeAttributeConfig(element.getNamePool(), localName, namespaceUri, value, child).setAttribute(element);
  }

  /**
   * Wraps the single node in an array because insertChildren takes several. false appends after
   * the existing children, and true lets the new child inherit in-scope namespaces.
   */
  public static void appendChild(MutableNodeInfo parent, NodeInfo node) {
    NodeInfo[] children = { node };
    parent.insertChildren(children, false, true);
  }

  /**
   * Same as appendChild, except true inserts the node before the existing children.
   */
  public static void prependChild(MutableNodeInfo parent, NodeInfo node) {
    NodeInfo[] children = { node };
    parent.insertChildren(children, true, true);
  }

  /**
   * Sets the specified parameters on the XsltTransformer.
   * If a parameter can be interpreted as a boolean that parameter is declared as such.
   */
  public static void setParameters(XsltTransformer transformer, OverridableItem<?>... params) throws com.lorsatia.util.href.HrefInputException, SaxonApiException {
    // Each item's effective value is used, so an override takes the place of the default.
    for (OverridableItem<?> p : params) {
      setParameter(transformer, p.getKey(), p.getEffectiveValue());
    }
  }

  public static void setParameters(XsltTransformer transformer, Map<String, Object> params) throws com.lorsatia.util.href.HrefInputException, SaxonApiException {
    for (Map.Entry<String, Object> entry : params.entrySet()) {
      setParameter(transformer, entry.getKey(), entry.getValue());
    }    
  }

  /**
   * A Boolean becomes an xs:boolean. Any other value becomes a string through toString, so a null
   * value throws NullPointerException.
   */
  public static void setParameter(XsltTransformer transformer, String key, Object value) {
    if(value instanceof Boolean) {
      transformer.setParameter(new QName(key), new XdmAtomicValue(((Boolean)value).booleanValue()));
    } else {
      transformer.setParameter(new QName(key), new XdmAtomicValue(value.toString()));
    }
  }

  public static void setParameter(XsltTransformer transformer, String key, boolean value) {
    transformer.setParameter(new QName(key), new XdmAtomicValue(value));
  }

}

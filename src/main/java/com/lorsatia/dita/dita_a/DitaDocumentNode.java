/*
 * Contract for a node exposing its Href, its DOM Document, and a DitaMapFactory.
 */
package com.lorsatia.dita.dita_a;

import com.lorsatia.util.href.Href;

import org.w3c.dom.Document;

public interface DitaDocumentNode {

  public Href getReference();

  public Document getUnderpinningDocumentNode();

  public <M extends DitaDocumentNode> DitaMapFactory<M> getDomDitaMapFactory();
  
  
}

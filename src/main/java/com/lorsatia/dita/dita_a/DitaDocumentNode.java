package com.lorsatia.dita.dita_a;

import com.lorsatia.util.href.dita_h;

import org.w3c.dom.Document;

public interface DitaDocumentNode {

  public dita_h getReference();

  public Document getUnderpinningDocumentNode();

  public <M extends DitaDocumentNode> DitaMapFactory<M> getDomDitaMapFactory();
  
  
}

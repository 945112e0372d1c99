package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.util.ResolverSettings;
import com.lorsatia.util.href.Href;

public abstract class DitaDocumentFactory {

  protected final ResolverSettings resolver;
  public static int debugFlag;
 
  public DitaDocumentFactory(ResolverSettings resolver) {
    this.resolver = resolver;
  }
    
  /**
   * Opens the document at the given href.
   */
  public abstract DitaDocument open(Href map) throws InputLoadException, InvalidInputException, ParserException;
  
  /**
   * Create a new map with the given href.
   */
  public abstract DitaDocument create(Href map) throws ParserException;
  
  /**
   * Create a new map with the given href and document type.
   */
  public DitaDocument createDocument(Href map, String rootName, String systemId, String publicId) throws ParserException {
    DitaDocument document = create(map);
    document.getUnderpinningDocument().appendChild(document.getUnderpinningDocument().createElement(rootName));
    document.setDocType(publicId, systemId);
    return document;
  }

}

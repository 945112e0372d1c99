package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.util.dita_f;
import com.lorsatia.util.href.dita_h;

public abstract class DitaDocumentFactory {

  protected final dita_f resolver;
  public static int debugFlag;
 
  public DitaDocumentFactory(dita_f resolver) {
    this.resolver = resolver;
  }
    
  /**
   * Opens the document at the given href.
   */
  public abstract DitaDocument open(dita_h map) throws InputLoadException, InvalidInputException, ParserException;
  
  /**
   * Create a new map with the given href.
   */
  public abstract DitaDocument create(dita_h map) throws ParserException;
  
  /**
   * Create a new map with the given href and document type.
   */
  public DitaDocument createDocument(dita_h map, String rootName, String systemId, String publicId) throws ParserException {
    DitaDocument document = create(map);
    document.getUnderpinningDocument().createElement(rootName);
    document.setDocType(systemId, publicId);
    return document;
  }

}

package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.util.href.dita_h;

public interface DitaMapFactory<M extends DitaDocumentNode> {
   
  /**
   * Opens the document at the given href.
   */
  public M open(dita_h map) throws InputLoadException, InvalidInputException, ParserException;
  
  /**
   * Create a new map with the given href.
   */
  public M create(dita_h map) throws ParserException;

  
  /**
   * Create a new map with the given href.
   */
  public M create(dita_h map, String rootName, String systemId, String publicId) throws ParserException;
  
}

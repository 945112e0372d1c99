package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.util.href.Href;

public interface DitaMapFactory<M extends DitaDocumentNode> {
   
  /**
   * Opens the document at the given href.
   */
  public M open(Href map) throws InputLoadException, InvalidInputException, ParserException;
  
  /**
   * Create a new map with the given href.
   */
  public M create(Href map) throws ParserException;

  
  /**
   * Create a new map with the given href.
   */
  public M create(Href map, String rootName, String systemId, String publicId) throws ParserException;
  
}

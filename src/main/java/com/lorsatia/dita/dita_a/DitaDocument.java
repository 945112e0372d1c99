/*
 * Contract for a DOM-backed DITA document that can be created, loaded, saved, filtered and
 * written. DitaDocumentFactory hands these out from open and create, and its createDocument
 * appends a root element to getUnderpinningDocument before it calls setDocType.
 */
package com.lorsatia.dita.dita_a;

import com.lorsatia.dita.FilterProcessingException;
import com.lorsatia.dita.InputLoadException;
import com.lorsatia.dita.InvalidInputException;
import com.lorsatia.dita.ParserException;
import com.lorsatia.dita.SerializationException;
import com.lorsatia.util.ResolverSettings;
import com.lorsatia.util.href.Href;

import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Generic interface for classes which will handle the ditamap format
 */
public interface DitaDocument {
      
  public void create() throws ParserException;
  
  /**
   * Loads the document.
   */
  public void load() throws ParserException, InvalidInputException, InputLoadException ;
  
  public void save() throws SerializationException;
  
  public void saveAs(Href map) throws SerializationException;
  
  public void write(StreamResult result) throws SerializationException;
  
  public void applyXslFilter(String document, Map<String, String> params) throws FilterProcessingException;
  
  public Href getReference();
  
  public ResolverSettings getLorsaTiaResolver();
  
  /**
   * publicId comes first here, while DitaDocumentFactory.createDocument takes systemId before
   * publicId and swaps them when it calls this method.
   */
  public void setDocType(String publicId, String systemId);
  
  public Document getUnderpinningDocument();
}

package com.lorsatia.pipe;

import javax.xml.transform.Result;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;

/**
 * {@code ResultSink} is a hybrid between {@code ContentHandler} and {@code TransformerHandler}.
 * {@code ResultSink} gives us the full compatibility with SAX filters as well as Transformers.
 * 
 */

public interface ResultSink extends ContentHandler, LexicalHandler, DTDHandler, DeclHandler {

  /**
   * Call this method to set the {@link Result} 
   * @param result Output destination (can be one of those specified in {@link javax.xml.transform.TransformerFactory#newTransformer(javax.xml.transform.Source)}) 
   * @throws IllegalArgumentException if a {@code result} is either {@code null} or if the underlying  
   * {@link ContentHandler} is not set, or if no {@link LexicalHandler} is available
   */
  public void setResult(Result result) throws IllegalArgumentException;

}

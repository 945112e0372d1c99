package com.lorsatia.cores9api.dita_a;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

/**
 * Simple ErrorListener to capture the first error.
 * Warnings are ignored.
 *
 */
public class ErrorCapture implements ErrorListener {
  TransformerException firstError;
  
  // when set, RootElementFinder stops scanning after the first child node
  public static boolean breakEarly = false;
  
  public ErrorCapture () { firstError = null;}
  
  public TransformerException getFirstError () {
    return firstError;
  }
  
  @Override
  public void warning(TransformerException exception) throws TransformerException {
    
  }

  @Override
  public void error(TransformerException exception) throws TransformerException {
    if (firstError==null) {
      firstError = exception;
    }    
  }
  
  @Override
  public void fatalError(TransformerException exception) throws TransformerException {
    if (firstError==null) { firstError = exception; }
  }


}

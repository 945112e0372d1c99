/*
 * Parameter exception that adds a free-text detail string to the message, cause, system id, line
 * number and ChainId it passes on. The superclass takes the line number before the ChainId, the
 * reverse of these constructors' order; the second constructor passes a null cause.
 */
package com.lorsatia.cores9api;

import com.lorsatia.dita_e.ChainId;

@SuppressWarnings("unused")
public class DetailedException extends com.lorsatia.dita_e.DitaParameterException {
  
  private static final long serialVersionUID = 1L;
  
  private final String detail;
  
  protected DetailedException(String message, Throwable cause, String systemId, String detail, ChainId info, int lineNumber) {
    super(message, cause, systemId, lineNumber, info);
    this.detail = detail;
  }
  
  protected DetailedException(String message, String systemId, String detail, ChainId info, int lineNumber) {
    super(message, null, systemId, lineNumber, info);
    this.detail = detail;
  }
  
  public String getDetail() {
    return detail;
  }

}

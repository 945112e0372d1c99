/*
 * Abstract BaseException that also carries a ChainId, stored once at construction and returned
 * unchanged by getInfo.
 */
package com.lorsatia.cores9api;

import com.lorsatia.dita_e.ChainId;

@SuppressWarnings("unused")
public abstract class InfoException extends BaseException {
  
  private final ChainId info;

  public InfoException(String message, Throwable cause, ChainId info) {
    super(message, cause);
    this.info = info;
  }
  
  public ChainId getInfo() {
    return info;
  }
}

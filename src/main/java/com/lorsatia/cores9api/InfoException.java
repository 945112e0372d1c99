package com.lorsatia.cores9api;

import com.lorsatia.dita_e.dita_a;

@SuppressWarnings("unused")
public abstract class InfoException extends BaseException {
  
  private final dita_a info;

  public InfoException(String message, Throwable cause, dita_a info) {
    super(message, cause);
    this.info = info;
  }
  
  public dita_a getInfo() {
    return info;
  }
}

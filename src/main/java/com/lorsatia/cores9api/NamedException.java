/*
 * DitaError that keeps a name beside the message, with or without a cause; both constructors are
 * protected, so only subclasses or package code create it.
 */
package com.lorsatia.cores9api;

@SuppressWarnings("unused")
public class NamedException extends com.lorsatia.dita_e.DitaError {
  
  private static final long serialVersionUID = 1L;
  
  private final String name;
  
  protected NamedException(String message, String name) {
    super(message);
    this.name = name;
  }
  
  protected NamedException(String message, Throwable cause, String name) {
    super(message, cause);
    this.name = name;
  }
  
  public String getName() {
    return this.name;
  }

}

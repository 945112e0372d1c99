package com.lorsatia.dita_b;

public interface ErrorHandler {
  /**
   * Handles the supplied Exception.
   * @param exception the supplied Exception that must be handled.
   * @throws DitaException the handler may throw an Exception.
   */ 
  public void handle(DitaException exception) throws DitaException;

  /**
   * Reports the supplied Exception.
   * @param exception the supplied Exception that must be handled.
   * @throws DitaException the handler may throw an Exception.
   */
  public void report(DitaException exception) throws DitaException;

  /**
   * Handles the supplied Exception with recovery.
   * @param exception the supplied Exception that must be handled.
   * @throws DitaException the handler may throw an Exception.
   */
  public void recover(DitaException exception) throws DitaException;


  /**
   * Returns the enabled flag of this handler.
   * @return true if enabled.
   */
  public boolean isEnabled();
  
}//end ErrorHandler

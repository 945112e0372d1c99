package com.lorsatia.dita;

/**
 * An exception thrown if an external input has invalid or inappropriate content.
 * This can occur when an input is not well-formed (or valid) w.r.t schema validation etc.
 * (including all forms of inputs and not just map/topic inputs). In this sense it
 * can be considered to be a secondary exception given on top of the input find, parser failure
 * and input load exception categories. These secondary forms of exception classes identify
 * semantic failures of inputs (without dropping down to the level of reporting on XML parsing
 * issues in such cases.)
 */
public class InvalidInputException extends LorsaTiaDitaException
{
  private static final long serialVersionUID = 1L;
  
  protected InvalidInputException(String msg,Throwable rootCause)
  {
    super(msg,rootCause);
  }
}

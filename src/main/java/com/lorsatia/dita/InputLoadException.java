package com.lorsatia.dita;

/**
 * An exception thrown when an error occurs while trying to load an input.
 * Input load errors might relate to the input references (map or topics) or
 * any other input references (filters, conref definition sets etc). In either sense,
 * this issue is related to retrieving content from supplied URI references. 
 */
public class InputLoadException extends LorsaTiaDitaException
{
  private static final long serialVersionUID = 1L;

  protected InputLoadException(String msg, Throwable rootCause)
  {
    super(msg, rootCause);
  }
}

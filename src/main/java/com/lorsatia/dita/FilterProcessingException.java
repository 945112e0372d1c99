package com.lorsatia.dita;

/**
 * An exception thrown when an error occurs during the application of a filter.
 */
public class FilterProcessingException extends LorsaTiaDitaException
{
  private static final long serialVersionUID = 1L;
  private final String filterSource;
 
  protected FilterProcessingException(String message, Throwable cause, String filterSource )
  {
    super(message, cause);
    this.filterSource = filterSource;
  }
  
  public String getFilterSource()
  {
    return filterSource;
  }

}

package com.lorsatia.cores9api;

/**
 * The compare engine cannot be put together from its descriptor.
 */
public class EngineAssemblyException extends BaseException {
  private static final long serialVersionUID = 1L;

  public EngineAssemblyException(String message, Throwable cause) {
    super(message, cause);
  }
}

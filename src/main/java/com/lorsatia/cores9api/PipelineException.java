package com.lorsatia.cores9api;

/**
 * A pipeline cannot take a stage: another stage of the same name is already in it.
 */
public class PipelineException extends EngineAssemblyException {
  private static final long serialVersionUID = 1L;
  private final String name;

  public PipelineException(String message, String name) {
    super(message, null);
    this.name = name;
  }

  /** Returns the name of the stage that was refused. */
  public String getName() {
    return name;
  }
}

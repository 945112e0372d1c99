package com.lorsatia.cores9api;

/**
 * A stage failed to transform its input.
 */
public class TransformException extends StageFailedException {
  private static final long serialVersionUID = 1L;
  private final String stageId;

  /**
   * @param message the message
   * @param cause the error of the stylesheet or filter
   * @param systemId the system id where the error occurred, or null
   * @param line the line where the error occurred, or -1
   * @param stageId the class name or system id of the stage
   */
  public TransformException(String message, Throwable cause, String systemId, int line, String stageId) {
    super(message, cause);
    this.stageId = stageId;
  }

  /** Returns the class name or system id of the stage that failed. */
  public String getStageId() {
    return stageId;
  }
}

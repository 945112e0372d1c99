package com.lorsatia.dita;

/**
 * The listener interface to receive compare stage progress reports as the comparison process moves
 * from one stage to the next.
 */
public interface DitaTopicCompareProgressListener {

  /**
   * The total number of stages the listener can expect to receive progress reports for.
   * @param stageCount
   *          the number of stages that will be reported on
   */
  public void stages(int stageCount);

  /**
   * An indication that a stage has started. The started count already includes this stage.
   * @param started
   *          the number of compare stages that have started
   * @param completed
   *          the number of compare stages that have completed processing
   * @param state
   *          the text description of the current stage being reported on
   */
  public void started(int started, int completed, String state);

  /**
   * An indication that a stage has finished. The completed count already includes this stage.
   * @param started
   *          the number of compare stages that have started
   * @param completed
   *          the number of compare stages that have completed processing
   * @param state
   *          the text description of the current stage being reported on
   */
  public void completed(int started, int completed, String state);

  /**
   * A notification that the comparison stage is still in progress.
   */
  public void compareStageHeartbeat();
}

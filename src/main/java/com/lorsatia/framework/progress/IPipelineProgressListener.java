package com.lorsatia.framework.progress;

/**
 * Receives the progress of a running pipeline: the number of stages, then each stage as it starts
 * and completes.
 */
public interface IPipelineProgressListener {

  void stages(int stages);

  void started(int stage, int of, String operation);

  void completed(int stage, int of, String operation);
}

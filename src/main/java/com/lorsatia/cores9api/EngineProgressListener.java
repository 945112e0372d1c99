package com.lorsatia.cores9api;

import com.lorsatia.dita_e.ChainId;

/**
 * Receives the progress of a compare engine ({@link CompareEngine}): loading each input, each stage of each chain, the
 * comparison and the serialisation of the result. Times are in nanoseconds. The engine never calls a listener
 * from two threads at once.
 */
public interface EngineProgressListener {
  void reportLoadStart(ChainId chainId);

  void reportLoadFinish(ChainId chainId, long elapsedTimeNS, long threadCPUTimeNS);

  void reportFilterStart(ChainId chainId, int pos, String filterId);

  void reportFilterFinish(ChainId chainId, int pos, String filterId, long elapsedTimeNS, long threadCPUTimeNS);

  void reportCompareStart();

  void reportCompareHeartbeat();

  void reportCompareFinish(long elapsedTimeNS, long threadCPUTimeNS);

  void reportSaveStart();

  void reportSaveFinish(long elapsedTimeNS, long threadCPUTimeNS);
}

package com.lorsatia.cores9api;

import com.lorsatia.cores9api.dita_a.ResourceMeter;
import com.lorsatia.cores9api.dita_a.ResourceMeters;
import com.lorsatia.dita_e.ChainId;

/**
 * A progress listener that prints one line per finished step of a compare to the standard error stream: the
 * elapsed and CPU times in milliseconds and, if asked for, the heap in use.
 */
public class PrintingProgressListener implements EngineProgressListener {
  private final boolean times;
  private final boolean memory;
  private final ResourceMeter meter;

  /**
   * @param times whether the times of each step are printed
   * @param memory whether the heap in use after each step is printed
   */
  public PrintingProgressListener(boolean times, boolean memory) {
    this.times = times;
    this.memory = memory;
    this.meter = memory ? ResourceMeters.create() : null;
  }

  /** Formats the elapsed and CPU times of a step (in nanoseconds) in milliseconds. */
  static String formatTimes(long elapsedTimeNS, long threadCPUTimeNS) {
    return elapsedTimeNS / 1000000 + " ms (cpu " + threadCPUTimeNS / 1000000 + " ms)";
  }

  private void print(String step, long elapsedTimeNS, long threadCPUTimeNS) {
    StringBuilder sb = new StringBuilder(step);
    if (times) {
      sb.append(' ').append(formatTimes(elapsedTimeNS, threadCPUTimeNS));
    }
    if (memory) {
      sb.append(' ').append(meter.usedMemory()).append(" bytes");
    }
    System.err.println(sb);
  }

  public void reportLoadStart(ChainId chainId) {
  }

  public void reportLoadFinish(ChainId chainId, long elapsedTimeNS, long threadCPUTimeNS) {
    print("load " + chainId, elapsedTimeNS, threadCPUTimeNS);
  }

  public void reportFilterStart(ChainId chainId, int pos, String filterId) {
  }

  public void reportFilterFinish(ChainId chainId, int pos, String filterId, long elapsedTimeNS, long threadCPUTimeNS) {
    print("filter " + chainId + " " + pos + " " + filterId, elapsedTimeNS, threadCPUTimeNS);
  }

  public void reportCompareStart() {
  }

  public void reportCompareHeartbeat() {
  }

  public void reportCompareFinish(long elapsedTimeNS, long threadCPUTimeNS) {
    print("compare", elapsedTimeNS, threadCPUTimeNS);
  }

  public void reportSaveStart() {
  }

  public void reportSaveFinish(long elapsedTimeNS, long threadCPUTimeNS) {
    print("save", elapsedTimeNS, threadCPUTimeNS);
  }
}

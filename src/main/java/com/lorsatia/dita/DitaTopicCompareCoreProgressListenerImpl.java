/*
 * Turns the compare engine's progress callbacks into stage-level reports for a
 * DitaTopicCompareProgressListener. The constructor first tells the listener how many stages to
 * expect, using the engine's step count. Each start callback raises a started counter and each
 * finish callback raises a completed counter, and both counts are passed on with a stage label.
 * For load and filter stages the label also carries the chain id, and for filter stages the filter
 * position as well. Heartbeats from the comparison stage go straight to the listener.
 */
package com.lorsatia.dita;

import com.lorsatia.cores9api.CompareEngine;
import com.lorsatia.cores9api.EngineProgressListener;
import com.lorsatia.dita_e.ChainId;

class DitaTopicCompareCoreProgressListenerImpl implements EngineProgressListener {
  /**
   * Both counters begin at zero and only ever grow. Load start, load finish, then compare start
   * report (1,0), (1,1) and (2,1).
   */
  private int startedCount = 0;
  private int completedCount = 0;

  private final DitaTopicCompareProgressListener listener;



  /**
   * stages is sent at once, so the listener must be non-null and ready to receive reports before
   * the engine is built.
   */
  public DitaTopicCompareCoreProgressListenerImpl(CompareEngine progressSource, DitaTopicCompareProgressListener listener) {
    this.listener = listener;
    this.listener.stages(progressSource.getStepCount());
  }

  private void notifyStarted(String state) {
    // The pre-increment makes the started value include this stage, as the interface promises,
    // while the completed count is passed unchanged.
    listener.started(++startedCount, completedCount, state);
  }

  private void notifyCompleted(String state) {
    // The completed value includes this stage, and the started count is left as is.
    listener.completed(startedCount, ++completedCount, state);
  }

  @Override
  public void reportCompareFinish(long elapsedTimeNS, long threadCPUTimeNS) {

    notifyCompleted(compareStage);
  }

  @Override
  public void reportCompareStart() {

    notifyStarted(compareStage);
  }

  @Override
  public void reportCompareHeartbeat() {

    listener.compareStageHeartbeat();
  }

  @Override
  public void reportFilterFinish(ChainId chainId, int pos, String filterId, long elapsedTimeNS, long threadCPUTimeNS) {
    // The label joins the filter stage text, the chain id's string form and the position with no
    // separator, so chain id plus position is what tells filter stages apart.
    notifyCompleted(filterStage + chainId + pos);
  }

  @Override
  public void reportFilterStart(ChainId chainId, int pos, String filterId) {
    notifyStarted(filterStage + chainId + pos);
  }

  @Override
  public void reportLoadFinish(ChainId chainId, long elapsedTimeNS, long threadCPUTimeNS) {
    notifyCompleted(loadStage + chainId);
  }

  @Override
  public void reportLoadStart(ChainId chainId) {
    notifyStarted(loadStage + chainId);
  }

  @Override
  public void reportSaveFinish(long elapsedTimeNS, long threadCPUTimeNS) {
    notifyCompleted(saveStage);
  }

  @Override
  public void reportSaveStart() {
    notifyStarted(saveStage);
  }

  /**
   * These labels are set when the class is initialised, before any instance can report progress.
   */
  private static final String loadStage = decode(prepare(""));
  private static final String compareStage = decode(prepare(""));
  private static final String saveStage = decode(prepare(""));
  private static final String filterStage = decode(prepare(""));
  /**
   * Only an input of exactly one character is changed, by an XOR with a fixed mask, and longer
   * input is returned as is.
   */
  private static char[] prepare(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) { chars[0] = (char) (chars[0] ^ 0x25); }
    return chars;
  }
  // Reverses the XOR masking of the embedded string constants.
  private static String decode(char[] chars) {
    // Each character is XORed in place with one of five keys picked by index modulo 5, and the
    // result is interned.
    int index = 0;
    int length = chars.length;
    while (index < length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 105;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 119;
          break;
        case 3:
          key = 78;
          break;
        default:
          key = 37;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars).intern();
  }
}

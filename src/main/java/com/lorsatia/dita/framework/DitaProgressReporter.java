/*
 * Relays host-level stage events to an IPipelineProgressListener unchanged, and turns map and
 * topic comparison events into a single 0 to 100 progress scale. Map stage events supply up to 20
 * points, COPY and MARK_TOPIC processing up to 10, and per-topic comparison stages up to 70.
 * Started and completed progress are tallied and forwarded separately, and each is passed on only
 * when it rises. Call order matters: topicAlignmentFinish sets the topic counts used by the topic
 * and processing shares, and topicCompareStages must register a topic before its started or
 * completed events.
 */
package com.lorsatia.dita.framework;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.dita.DitaTopicCompareProgressListener;
import com.lorsatia.framework.progress.IPipelineProgressListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for relaying calculated pipeline progress data to the host via
 * the specified {@link IPipelineProgressListener}.
 */
public class DitaProgressReporter implements DitaTopicCompareProgressListener, DitaMapCompareProgressListener {
  
  /**
   * The three weights add up to 100, matching PROGRESS_FULL.
   */
  private static final double STAGE_WEIGHT      = 20;
  private static final double TOPIC_WEIGHT      = 70;
  private static final double PROCESSING_WEIGHT = 10;
  private static final int UNUSED_8 = 8;
  /**
   * Starting value of divisor, the number that stage counts are divided by.
   */
  private static final int MAP_STAGE_COUNT = 4;
  private static final int PROGRESS_FULL = 100;
  /**
   * Multiplier applied to the computed progress before it is truncated to int.
   */
  private static final double TOPIC_SCALE = 1.0;

  /**
   * A mutable holder, so a map value can be incremented in place.
   */
  private static class TopicCounter {
    int  count;
  }
  
  public DitaProgressReporter(IPipelineProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public void stages(int stages) {
    listener.stages(stages);
  }

  @Override
  public void started(int completed, int complete, String message) {
    listener.started(completed, complete, message);
  }

  @Override
  public void completed(int started, int completed, String message) {
    listener.completed(started, completed, message);
  }

  @Override
  public void compareStageHeartbeat() {
  }
  
  @Override
  public void inputMapCopyStart(DocumentSource source, String mapUri, String message) {
    // The first copy or scan start tells the host the scale is 100, and does so only once; copying
    // also adds 2 to divisor, so stage counts are then divided by 6 instead of 4.
    if (!stagesStarted) {
      stagesStarted=true;
      divisor += 2;
      listener.stages(PROGRESS_FULL);
    }
    reportStage(strings[9] + source + strings[2] + mapUri, true);
  }

  @Override
  public void inputMapCopyFinish(DocumentSource source, String mapUri, String message) {
    reportStage(strings[3] + source + strings[2] + mapUri, false);
  }

  @Override
  public void inputMapScanStart(DocumentSource source, String mapUri) {
    if (!stagesStarted) {
      stagesStarted=true;
      listener.stages(PROGRESS_FULL);
    }
    reportStage(strings[6] + source + strings[2] + mapUri, true);
  }

  @Override
  public void inputMapScanFinish(DocumentSource source, String mapUri, int topicCount) {
    reportStage(strings[4] + source + strings[2] + mapUri, false);
  }

  @Override
  public void topicAlignmentStart() {
    reportStage(strings[8], true);
  }
  
  @Override
  public void topicAlignmentFinish(Map<String, String> topicAlignments, Set<String> addedFiles,
      Set<String> removedFiles) {
    // The aligned count sets each topic's share of the 70 points; added plus removed files form
    // the denominator for processing, e.g. 3 added and 1 removed give 10 / 4 = 2.5 points for each
    // finish.
    alignedTopicCount = topicAlignments.size();
    totalTopicCount = addedFiles.size() + removedFiles.size();
    reportStage(strings[10], false);
  }
  
  @Override
  public void processingTopicStart(String path, ProcessingMode mode) {
    reportProcessing(mode, path, true);
  }

  @Override
  public void processingTopicFinish(String path, ProcessingMode mode) {
    reportProcessing(mode, path, false);
  }
  
  @Override
  public void processingTopicFailure(String path, ProcessingMode mode, Exception cause) {
    // A failure counts as a finish, so processing progress still advances.
    reportProcessing(mode, path, false);
  }
  
  @Override
  public void topicCompareStages(String topicUri, int stages) {
    // every topic comparison must use the same number of stages
    if (stageCount==null) {
      stageCount = stages;
    } else if (stageCount!=stages) {
      // A topic whose stage count differs from the first one recorded stops the run with an Error.
      throw new Error(strings[7]);
    }
    // Registering a URI again replaces its counters with zeroed ones.
    startedTopics.put(topicUri, new TopicCounter());
    completedTopics.put(topicUri, new TopicCounter());
  }

  @Override
  public void topicCompareStarted(String topicUri, int previous, int current, String message) {
    // An unregistered URI gives null here and a NullPointerException on the increment.
    TopicCounter info = startedTopics.get(topicUri);
    info.count++;
    reportProgress(strings[0] + previous + strings[1] + topicUri + " ", true);
  }

  @Override
  public void topicCompareCompleted(String topicUri, int previous, int current, String message) {
    TopicCounter info = completedTopics.get(topicUri);
    info.count++;
    reportProgress(strings[0] + current + strings[1] + topicUri + " ", false);
  }

  @Override
  public void topicCompareStageHeartbeat(String topicUri) {
  }
  
  @Override
  public void mapLevelOutputProcessingStart() {
    reportStage(strings[11], true);
  }
  
  @Override
  public void mapLevelOutputProcessingFinish() {
    // Sends 100 of 100 directly, bypassing the monotonic checks and leaving lastCompleted
    // unchanged.
    listener.completed(PROGRESS_FULL, PROGRESS_FULL, strings[12]);
  }
 
  private void reportProgress(String message, boolean started) {
    // The cast truncates, so 37.9 is reported as 37.
    int work = (int) (computeProgress(started) * TOPIC_SCALE);
    if (started) {
      // Only increases are forwarded; started reports pair the new value with lastCompleted, and
      // completed reports pair lastStarted with the new value.
      if (lastStarted>=work) {
        return;
      }
      listener.started(work, lastCompleted, message);
      lastStarted = work;
      return;
    }
    if (lastCompleted>=work) {
      return;
    }
    listener.completed(lastStarted, work, message);
    lastCompleted = work;
  }
  
  private double computeProgress(boolean started) {
    int stage = started ? startCount : finishCount;
    int proc = started ? processStartCount : processFinishCount;
    // For example, 3 stage starts with divisor 4 give 3 * 20 / 4 = 15.
    double progress = (stage*STAGE_WEIGHT)/divisor;
    progress += totalTopicCount > 0 ? (proc*PROCESSING_WEIGHT)/totalTopicCount : 0;
    double topicContribution = 0;
    if (alignedTopicCount > 0) {
      Map<String, TopicCounter> topics = started ? startedTopics : completedTopics;
      // With 2 aligned topics and 5 stages, a topic with 3 completed stages adds 3 * 35 / 5 = 21;
      // an empty map skips the loop, so a null stageCount is never unboxed.
      double topicScale = TOPIC_WEIGHT / alignedTopicCount;
      for (TopicCounter t : topics.values()) {
        topicContribution += (t.count * topicScale) / stageCount;
      }
    }
    return progress + topicContribution;
  }

  private void reportStage(String message, boolean started) {
    if (started) {
      startCount++;
    } else {
      finishCount++;
    }
    reportProgress(message, started);
  }

  private void reportProcessing(ProcessingMode mode, String path, boolean started) {
    // Only COPY and MARK_TOPIC count here; COMPARE and any other mode return without a report.
    switch (mode) {
    case COMPARE:
      return;
    case COPY:
    case MARK_TOPIC:
      break;
    default:
      return;
    }
    if (started) {
      processStartCount++;
    } else {
      processFinishCount++;
    }    
    reportProgress(strings[5] + path, started);
  }

  private IPipelineProgressListener listener;
  
  private int alignedTopicCount;
  private int totalTopicCount;
  private int divisor = MAP_STAGE_COUNT;
  private int startCount = 0;
  private int finishCount = 0;
  private Integer stageCount = null;
  private Map<String, TopicCounter> startedTopics = new HashMap<String, TopicCounter>();
  private Map<String, TopicCounter> completedTopics = new HashMap<String, TopicCounter>();

  private int processStartCount;
  private int processFinishCount;
  private boolean stagesStarted = false;
  /**
   * Starting at -1 lets the first computed value, even 0, be forwarded.
   */
  private int lastStarted = -1;
  private int lastCompleted = -1;
  private static final String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))  };

  private static char[] decodeChars(final String s) {
    final char[] result = s.toCharArray();
    if (result.length == 1) {
      // A one-character input gets an extra XOR with 101 before the positional pass.
      result[0] ^= (char)101;
    }
    return result;
  }

  private static String decodeString(final char[] data) {
    final char[] array = data;
    for (int n = array.length, i = 0; n > i; i++) {
      // The key repeats every five characters; index 3 is XOR-ed with 116.
      array[i] ^= (char)(i % 5 == 0 ? 17 : i % 5 == 1 ? 18 : i % 5 == 2 ? 21 : i % 5 == 3 ? 116 : 101);
    }
    return new String(array).intern();
  }
}

package com.lorsatia.dita;

import java.util.Map;
import java.util.Set;

/**
 * Receives the progress of a map comparison: the input maps copied and scanned, the topics aligned, each topic
 * processed (with the stages of its topic comparison) and the result maps written.
 */
public interface DitaMapCompareProgressListener {

  /** The input map an event is about. */
  enum DocumentSource { A, B }

  /** What is done with a topic: compared with its counterpart, copied to the output, or marked where it is. */
  enum ProcessingMode { COMPARE, COPY, MARK_TOPIC }

  void inputMapCopyStart(DocumentSource source, String sourceHref, String destinationBaseHref);

  void inputMapCopyFinish(DocumentSource source, String sourceHref, String destinationHref);

  void inputMapScanStart(DocumentSource source, String sourceHref);

  void inputMapScanFinish(DocumentSource source, String sourceHref, int foundTopicsCount);

  void topicAlignmentStart();

  void topicAlignmentFinish(Map<String, String> alignedTopics, Set<String> unalignedA, Set<String> unalignedB);

  void processingTopicStart(String href, ProcessingMode processMode);

  void processingTopicFinish(String href, ProcessingMode processMode);

  void processingTopicFailure(String href, ProcessingMode processMode, Exception e);

  void topicCompareStages(String href, int stages);

  void topicCompareStarted(String href, int stagesStarted, int stagesCompleted, String stageDescription);

  void topicCompareCompleted(String href, int stagesStarted, int stagesCompleted, String stageDescription);

  void topicCompareStageHeartbeat(String href);

  void mapLevelOutputProcessingStart();

  void mapLevelOutputProcessingFinish();
}

/*
 * Gives every DitaMapCompareProgressListener callback an empty body, so a subclass overrides only
 * the events it needs and ignores the rest. The callbacks cover copying and scanning each input
 * map, aligning topics, processing and comparing each topic in stages, and producing map-level
 * output. None of these defaults keeps state or throws.
 */
package com.lorsatia.dita;

import java.util.Map;
import java.util.Set;

public abstract class DitaMapCompareProgressListenerAbstractImpl
implements DitaMapCompareProgressListener {

  @Override
  public void inputMapCopyStart(DocumentSource source, String sourceHref, String destinationBaseHref) {}
  
  @Override
  public void inputMapCopyFinish(DocumentSource source, String sourceHref, String destinationHref) {}

  @Override
  public void inputMapScanStart(DocumentSource source, String sourceHref) {}
  
  @Override
  public void inputMapScanFinish(DocumentSource source, String sourceHref, int foundTopicsCount) {}

  @Override
  public void topicAlignmentStart() {}
  
  @Override
  public void topicAlignmentFinish(Map<String, String> alignedTopics, Set<String> unalignedA, Set<String> unalignedB) {}

  @Override
  public void processingTopicStart(String href, ProcessingMode processMode) {}
  
  @Override
  public void processingTopicFinish(String href, ProcessingMode processMode) {}
  
  /**
   * Because the exception is ignored here, failures go unseen unless a subclass overrides this
   * method.
   */
  @Override
  public void processingTopicFailure(String href, ProcessingMode processMode, Exception e) {}

  @Override
  public void topicCompareStages(String href, int stages) {}
  
  @Override
  public void topicCompareStarted(String href, int stagesStarted, int stagesCompleted, String stageDescription) {}
  
  @Override
  public void topicCompareCompleted(String href, int stagesStarted, int stagesCompleted, String stageDescription) {}

  @Override
  public void mapLevelOutputProcessingStart() {}
  
  @Override
  public void mapLevelOutputProcessingFinish() {}
}

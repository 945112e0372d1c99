/*
 * Drives a DitaProgressReporter through a scripted map compare, with two map scans, an alignment,
 * one compared topic, one copied topic and the map-level output, and checks the percentages it
 * hands to the pipeline listener. A second test checks that topic compares announcing different
 * stage counts are refused.
 */
package com.lorsatia.dita.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.lorsatia.dita.DitaMapCompareProgressListener.DocumentSource;
import com.lorsatia.dita.DitaMapCompareProgressListener.ProcessingMode;
import com.lorsatia.framework.progress.IPipelineProgressListener;

/**
 * A map compare's progress as a host sees it: percentages, the map stages weighing 20, the topic compares 70 and
 * the copied or marked topics 10 (compared topics count through their compare stages only).
 */
public class DitaProgressReporterTest {

  /**
   * Each listener call is recorded as text so that the whole run can be checked as one ordered
   * list.
   */
  private final List<String> seen = new ArrayList<String>();
  private final DitaProgressReporter reporter = new DitaProgressReporter(new IPipelineProgressListener() {
    public void stages(int stages) {
      seen.add("stages " + stages);
    }
    public void started(int stage, int of, String operation) {
      seen.add("started " + stage + "/" + of);
    }
    public void completed(int stage, int of, String operation) {
      seen.add("completed " + stage + "/" + of);
    }
  });

  @Test
  public void mapCompareProgress() {
    reporter.inputMapScanStart(DocumentSource.A, "a.ditamap");
    reporter.inputMapScanFinish(DocumentSource.A, "a.ditamap", 2);
    reporter.inputMapScanStart(DocumentSource.B, "b.ditamap");
    reporter.inputMapScanFinish(DocumentSource.B, "b.ditamap", 2);
    reporter.topicAlignmentStart();
    // The alignment yields one matched pair (t.dita) and one topic on one side only (new.dita).
    // That makes one compared topic and one copied topic.
    reporter.topicAlignmentFinish(Collections.singletonMap("t.dita", "t.dita"), Collections.singleton("new.dita"),
        Collections.<String>emptySet());
    reporter.processingTopicStart("t.dita", ProcessingMode.COMPARE);
    // With two stages sharing the compare weight of 70, each stage is worth 35: 15 to 50, then 50
    // to 85.
    reporter.topicCompareStages("t.dita", 2);
    for (int stage = 1; stage <= 2; stage++) {
      reporter.topicCompareStarted("t.dita", stage - 1, stage, "");
      reporter.topicCompareCompleted("t.dita", stage, stage, "");
    }
    reporter.processingTopicFinish("t.dita", ProcessingMode.COMPARE);
    reporter.processingTopicStart("new.dita", ProcessingMode.COPY);
    reporter.processingTopicFinish("new.dita", ProcessingMode.COPY);
    reporter.mapLevelOutputProcessingStart();
    reporter.mapLevelOutputProcessingFinish();
    // The first number is the new percentage and the second is the last completed one, with -1
    // before anything has completed. The map steps go 5, 10, 15, the copy goes 85 to 95 and the
    // map output goes 95 to 100.
    assertEquals(Arrays.asList("stages 100", "started 5/-1", "completed 5/5", "started 10/5", "completed 10/10",
        "started 15/10", "completed 15/15", "started 50/15", "completed 50/50", "started 85/50", "completed 85/85",
        "started 95/85", "completed 95/95", "started 100/95", "completed 100/100"), seen);
  }

  @Test
  public void topicComparesMustHaveTheSameNumberOfStages() {
    reporter.topicCompareStages("a.dita", 2);
    try {
      // The second topic announces three stages after the first announced two, which must raise an
      // Error.
      reporter.topicCompareStages("b.dita", 3);
      fail();
    } catch (Error expected) {
    }
  }
}

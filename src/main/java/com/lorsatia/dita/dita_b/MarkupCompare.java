package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaTopicCompare;
import com.lorsatia.dita.dita_c.TopicMarkup;

/**
 * What a map comparison's workers need for each topic: the topic compare for topics found in both maps and the
 * markup for topics found in one map only.
 */
public interface MarkupCompare extends TopicMarkup {

  /** @return the topic compare the workers run */
  DitaTopicCompare getTopicCompare();
}

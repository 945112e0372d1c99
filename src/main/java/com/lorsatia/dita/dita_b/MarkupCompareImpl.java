package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaTopicCompare;
import com.lorsatia.dita.MapUncomparedTopicMarkup;
import com.lorsatia.dita.MarkupTopicFunctionBase;
import com.lorsatia.dita.PerformMarkupException;
import com.lorsatia.util.href.Href;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pairs the topic compare with the markup function: a topic found in one map only is marked up by the function when
 * the comparison's uncompared-topic markup says so, else copied unchanged.
 */
public class MarkupCompareImpl implements MarkupCompare {

  private final DitaTopicCompare topicCompare;
  private final MarkupTopicFunctionBase markupFunction;

  public MarkupCompareImpl(DitaTopicCompare topicCompare, MarkupTopicFunctionBase markupFunction) {
    this.topicCompare = topicCompare;
    this.markupFunction = markupFunction;
  }

  @Override
  public DitaTopicCompare getTopicCompare() {
    return topicCompare;
  }

  @Override
  public boolean markupTopic() {
    return markupFunction.parameters.getMapUncomparedTopicMarkup() == MapUncomparedTopicMarkup.YES;
  }

  @Override
  public void copyAndMarkupIfNecessary(Href fileHref, Href resultHref, String workingDirPath)
      throws PerformMarkupException {
    try {
      if (markupTopic()) {
        markupFunction.performMarkup(fileHref, resultHref, workingDirPath);
      } else if (!fileHref.equals(resultHref)) {
        try (InputStream in = fileHref.openStream(); OutputStream out = resultHref.openOutputStream()) {
          in.transferTo(out);
        }
      }
    } catch (Exception e) {
      throw new PerformMarkupException(fileHref, e);
    }
  }
}

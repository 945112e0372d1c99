package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.dita.DitaMapCompareProgressListener.ProcessingMode;
import com.lorsatia.dita.DitaTopicCompare;
import com.lorsatia.dita.dita_c.TopicMarkup;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.Hrefs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;

/**
 * A request to process one topic of a map comparison: compare the topic found in both maps into the output, or
 * copy (and mark up) a topic found in one map only.
 */
public abstract class AbstractTopicCompareRequest {

  private final Iterable<DitaMapCompareProgressListener> listeners;
  private RequestState state = RequestState.BEING_CONFIGURED;

  protected AbstractTopicCompareRequest(Iterable<DitaMapCompareProgressListener> listeners) {
    this.listeners = listeners;
  }

  public synchronized RequestState getState() {
    return state;
  }

  public synchronized void setState(RequestState state) {
    this.state = state;
  }

  /** @return the topic of the first map, or null */
  abstract Href getFirstHref();

  /** @return the topic of the second map, or null */
  abstract Href getSecondHref();

  /** @return where the result is written */
  abstract Href getOutputHref();

  ProcessingMode getProcessingMode() {
    if (getFirstHref() != null && getSecondHref() != null) {
      return ProcessingMode.COMPARE;
    }
    return getOutputHref().equals(getFirstHref() != null ? getFirstHref() : getSecondHref()) ? ProcessingMode.MARK_TOPIC : ProcessingMode.COPY;
  }

  void process(DitaTopicCompare topicCompare, TopicMarkup markup) throws Exception {
    if (getFirstHref() != null && getSecondHref() != null) {
      compareTopics(topicCompare, getFirstHref(), getSecondHref(), getOutputHref());
    } else {
      final Href topic = getFirstHref() != null ? getFirstHref() : getSecondHref();
      markup.copyAndMarkupIfNecessary(topic, getOutputHref(), topic.getParent().toExternalForm());
    }
    setState(RequestState.PROCESSED);
  }

  /**
   * Compares the two topics into the output, forwarding the topic compare's progress to the listeners. The result is
   * written once the compare has read both topics, as the output may be one of them (in place).
   */
  protected void compareTopics(DitaTopicCompare topicCompare, Href a, Href b, Href out) throws Exception {
    final TopicProgressForwarder forwarder = new TopicProgressForwarder(listeners, out);
    topicCompare.addDitaTopicCompareProgressListener(forwarder);
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try {
      final URIResolver resolver = topicCompare.getURIResolver(true);
      final StreamResult result = new StreamResult(buffer);
      result.setSystemId(Hrefs.toSystemId(out));
      topicCompare.compare(a.openInputSource(resolver), b.openInputSource(resolver), result);
    } finally {
      topicCompare.removeDitaTopicCompareProgressListener(forwarder);
    }
    try (OutputStream stream = out.openOutputStream()) {
      buffer.writeTo(stream);
    }
  }

  @Override
  public String toString() {
    return getFirstHref() + " " + getSecondHref() + " " + getOutputHref();
  }
}

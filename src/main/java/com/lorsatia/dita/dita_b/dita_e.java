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
public abstract class dita_e {

  private final Iterable<DitaMapCompareProgressListener> listeners;
  private dita_a state = dita_a.BEING_CONFIGURED;

  protected dita_e(Iterable<DitaMapCompareProgressListener> listeners) {
    this.listeners = listeners;
  }

  public synchronized dita_a dita_e() {
    return state;
  }

  public synchronized void dita_a(dita_a state) {
    this.state = state;
  }

  /** @return the topic of the first map, or null */
  abstract Href dita_a();

  /** @return the topic of the second map, or null */
  abstract Href dita_b();

  /** @return where the result is written */
  abstract Href dita_c();

  ProcessingMode dita_d() {
    if (dita_a() != null && dita_b() != null) {
      return ProcessingMode.COMPARE;
    }
    return dita_c().equals(dita_a() != null ? dita_a() : dita_b()) ? ProcessingMode.MARK_TOPIC : ProcessingMode.COPY;
  }

  void dita_a(DitaTopicCompare topicCompare, TopicMarkup markup) throws Exception {
    if (dita_a() != null && dita_b() != null) {
      dita_a(topicCompare, dita_a(), dita_b(), dita_c());
    } else {
      final Href topic = dita_a() != null ? dita_a() : dita_b();
      markup.copyAndMarkupIfNecessary(topic, dita_c(), topic.getParent().toExternalForm());
    }
    dita_a(dita_a.PROCESSED);
  }

  /**
   * Compares the two topics into the output, forwarding the topic compare's progress to the listeners. The result is
   * written once the compare has read both topics, as the output may be one of them (in place).
   */
  protected void dita_a(DitaTopicCompare topicCompare, Href a, Href b, Href out) throws Exception {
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
    return dita_a() + " " + dita_b() + " " + dita_c();
  }
}

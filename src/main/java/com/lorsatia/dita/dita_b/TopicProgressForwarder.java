/*
 * Relays one topic's compare engine progress callbacks to every map-level listener, tagging each
 * event with the topic's output href. Each callback loops over the same listener iterable and
 * calls the matching topic method. The href string is captured once at construction and is passed
 * together with the callback's arguments unchanged.
 */
package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.dita.DitaTopicCompareProgressListener;
import com.lorsatia.util.href.Href;

/**
 * Forwards compare engine progress events for one topic to the map compare progress listeners.
 *
 */
class TopicProgressForwarder implements DitaTopicCompareProgressListener {

  final private Iterable<DitaMapCompareProgressListener> listeners ;
  /**
   * Computed once in the constructor, so outputHref must not be null.
   */
  final private String href; 
  
  TopicProgressForwarder(Iterable<DitaMapCompareProgressListener> listeners, Href outputHref) {
    this.listeners = listeners;
    this.href=outputHref.toString(); 
   }
  
  @Override
  public void stages(int numStages){
    // Listeners are called in iteration order, and an exception from one listener stops the calls
    // to the rest.
    for (DitaMapCompareProgressListener listener : listeners) {
      listener.topicCompareStages(href, numStages);
    }
  }

  @Override
  public void started(int ancestorCount, int commonAncestorCount, String localName) {
    for (DitaMapCompareProgressListener listener : listeners) {
      listener.topicCompareStarted(href, ancestorCount, commonAncestorCount, localName);
    }
  }

  @Override
  public void completed(int ancestorCount, int commonAncestorCount, String localName) {
    for (DitaMapCompareProgressListener listener : listeners) {
      listener.topicCompareCompleted(href, ancestorCount, commonAncestorCount, localName);
    }
  }

  @Override
  public void compareStageHeartbeat() {
    for (DitaMapCompareProgressListener listener : listeners) {
      listener.topicCompareStageHeartbeat(href);
    }
  }
}

package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaTopicCompare;
import com.lorsatia.dita.ParserException;
import com.lorsatia.dita.dita_c.TopicMarkup;

import java.util.LinkedList;
import java.util.List;

public class TopicCompareWorker extends AbstractTopicCompareWorker {
  
  private final List<AbstractTopicCompareRequest> queue = new LinkedList<AbstractTopicCompareRequest>();
  private boolean running=false;
  private final DitaTopicCompare topicCompare;
  private final TopicMarkup markup;
  /**
   * Worker that does all the work
   * 
   * @param topicCompare
   * @param markup
   * @throws ParserException 
   */
  public TopicCompareWorker(DitaTopicCompare topicCompare, TopicMarkup markup) throws ParserException {
    this.topicCompare=topicCompare;
    this.markup=markup;
  }
  public String getMapContextHref() {
    return topicCompare.getMapContextHref();
  }
  public void setMapContextHref(String mapContextHref) {
    topicCompare.setMapContextHref(mapContextHref);
  }
  /**
   * Set the running state of this worker
   */
  public synchronized void setRunning(boolean running) {this.running=running;}
  
  /**
   * Check the running state of this worker
   */
  public synchronized boolean isRunning() { return running;}
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    do {
      while (hasQueued()) // do any processing!
        processTopic(dequeue());
      if (isRunning()) {
        try { // only sleep if we are set to continue running
          Thread.sleep(1000);
        } catch (InterruptedException e) { setRunning(false); } // interrupted: stop
      }
    } while (isRunning());
  }
  
  /**
   * Removes the first request from the queue
   * @return first request
   */
  private synchronized AbstractTopicCompareRequest dequeue() {
    return queue.remove(0);
  }
  
  /**
   * Detects whether there is a request on the queue
   */
  private synchronized boolean hasQueued() {
    return queue.size() > 0;
  }
  
  /**
   * Add a compare request to the worker
   * @return true
   */
  @Override
  protected synchronized boolean enqueue(AbstractTopicCompareRequest request) {
    queue.add(request);
    return true;
  }
  
  /**
   * helper method for the extending class to provide Compare Engine
   * @return DitaTopicCompare
   */
  @Override
  protected synchronized DitaTopicCompare getTopicCompare() {
    return topicCompare;
  }
  
  /**
   * helper method for the extending class to provide the TopicMarkup
   * @return TopicMarkup
   */
  @Override
  protected synchronized TopicMarkup getMarkup() {
    return markup;
  }
}

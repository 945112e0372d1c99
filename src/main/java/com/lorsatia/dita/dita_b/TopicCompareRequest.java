package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.util.href.Href;

/**
 * represents a request to process two topics (either may be null) into an output href
 *
 */
public class TopicCompareRequest extends AbstractTopicCompareRequest {
  private Href firstHref;
  private Href secondHref;
  private Href outputHref;
  
  /**
   * represents a request to process two topics (either may be null) into an output href
   */
  public TopicCompareRequest(Href a, Href b, Href out, Iterable<DitaMapCompareProgressListener> listeners) {
    super(listeners);
    firstHref = (a == null) ? null : a.getCanonical();
    secondHref = (b == null) ? null : b.getCanonical(); 
    outputHref = (out == null) ? null : out.getCanonical(); 
  }
  
  
  @Override
  Href getFirstHref() {
    return firstHref;
  }


  @Override
  Href getSecondHref() {
    return secondHref;
  }


  @Override
  Href getOutputHref() {
    return outputHref;
  }

}

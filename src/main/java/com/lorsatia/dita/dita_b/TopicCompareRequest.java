package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.util.href.Href;

/**
 * represents a request to perform a 3 input compare
 *
 */
public class TopicCompareRequest extends dita_e {
  private Href firstHref;
  private Href secondHref;
  private Href thirdHref;
  
  /**
   * represents a request to perform a 3 input compare
   */
  public TopicCompareRequest(Href a, Href b, Href out, Iterable<DitaMapCompareProgressListener> listeners) {
    super(listeners);
    firstHref = (a == null) ? null : a.getCanonical();
    secondHref = (b == null) ? null : b.getCanonical(); 
    thirdHref = (out == null) ? null : out.getCanonical(); 
  }
  
  
  @Override
  Href dita_a() {
    return firstHref;
  }


  @Override
  Href dita_b() {
    return secondHref;
  }


  @Override
  Href dita_c() {
    return thirdHref;
  }

}

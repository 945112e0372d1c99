package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.util.href.dita_h;

/**
 * represents a request to perform a 3 input compare
 *
 */
public class TopicCompareRequest extends dita_e {
  private dita_h firstHref;
  private dita_h secondHref;
  private dita_h thirdHref;
  
  /**
   * represents a request to perform a 3 input compare
   */
  public TopicCompareRequest(dita_h a, dita_h b, dita_h out, Iterable<DitaMapCompareProgressListener> listeners) {
    super(listeners);
    firstHref = (a == null) ? null : a.dita_i();
    secondHref = (b == null) ? null : b.dita_i(); 
    thirdHref = (out == null) ? null : out.dita_i(); 
  }
  
  
  @Override
  dita_h dita_a() {
    return firstHref;
  }


  @Override
  dita_h dita_b() {
    return secondHref;
  }


  @Override
  dita_h dita_c() {
    return thirdHref;
  }

}

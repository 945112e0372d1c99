/*
 * Accepts topic compare requests, passes them to a subclass-defined queue, and processes each one
 * with the subclass's compare engine and markup while reporting progress to listeners. submit
 * decides by request state: a configured request goes to enqueue, a request still being configured
 * is marked configured and rejected, and any other state throws. processTopic reports start, runs
 * the request, then reports finish. If any exception occurs, it logs the error and reports failure
 * instead. setListeners must be called before processTopic, because every loop there iterates the
 * listeners without a null check.
 */
package com.lorsatia.dita.dita_b;

import com.lorsatia.dita.DitaMapCompareProgressListener;
import com.lorsatia.dita.DitaTopicCompare;
import com.lorsatia.dita.dita_c.TopicMarkup;

import java.util.logging.Logger;

public abstract class AbstractTopicCompareWorker implements Runnable {
  
  /**
   * Shared by all three listener loops in processTopic; it has no default value.
   */
  private Iterable<DitaMapCompareProgressListener> listeners;

  /**
   * Message fragments are restored by unmask when the class loads. submit and processTopic join
   * them with request data to build log and exception text.
   */
  private static final String[] strings = {unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars(""))};
  
  protected static final Logger logger=Logger.getLogger(unmask(toChars(""))); 

   public void setListeners(Iterable<DitaMapCompareProgressListener> listeners) {
     this.listeners=listeners;
   }
   
   /**
    * Submit request for processing
    * @return true if request submitted, false if it was rejected
    */
   public final synchronized boolean submit(AbstractTopicCompareRequest request)
      throws IllegalStateException {
   switch(request.getState()) {
   case IS_CONFIGURED: return enqueue(request);
   // The request is switched to IS_CONFIGURED but still rejected this time, so the caller can
   // submit the same request again and have it enqueued.
   case BEING_CONFIGURED: logger.warning(strings[2]); request.setState(RequestState.IS_CONFIGURED); return false;
   // The state is placed between two fragments, and the same text is logged and then thrown.
   default: String message=strings[4]+request.getState()+strings[3];
     logger.warning(message); 
   throw new IllegalStateException(message);
   }
  }
   
   public abstract String getMapContextHref();
   
   public abstract void setMapContextHref(String mapContextHref);
   
   /**
    * Enqueues a topic for processing
    * @return true if the request is enqueued succcessfully 
    */
   protected abstract boolean enqueue(AbstractTopicCompareRequest request);
   
   /**
    * helper method for the extending class to provide Compare Engine
    * @return DitaTopicCompare
    */
   protected abstract DitaTopicCompare getTopicCompare();
   
   /**
    * helper method for the extending class to provide the TopicMarkup
    * @return TopicMarkup
    */
   protected abstract TopicMarkup getMarkup();
   
   public boolean isMarkupTopic() {	   
	   return getMarkup().markupTopic(); 
   }
   
   /**
    * Processes a topic
    */
   protected final void processTopic(AbstractTopicCompareRequest request) {
     // One catch covers listener start calls, request.process and listener finish calls, so a
     // failure in a finish listener still leads to failure notifications for every listener.
     try {
       for (DitaMapCompareProgressListener listener : listeners)  { 
         listener.processingTopicStart(request.getOutputHref().toString(), request.getProcessingMode());
       }
       request.process(getTopicCompare(),getMarkup());
       for (DitaMapCompareProgressListener listener : listeners)  { 
         listener.processingTopicFinish(request.getOutputHref().toString(), request.getProcessingMode());
       }
   } catch (Exception e) {
     String error=strings[1]+e+strings[0]+request;
     logger.warning(error);
     for (DitaMapCompareProgressListener listener : listeners)  { 
       listener.processingTopicFailure(request.getOutputHref().toString(), request.getProcessingMode(), e);
     }
   } 
   }

   /**
    * Only a one-character string has its character XORed with 0x70; longer strings pass through
    * unchanged.
    */
   private static char[] toChars(String s) {
     char[] cs = s.toCharArray();
     if (cs.length == 1) {
       cs[0] ^= 0x70;
     }
     return cs;
   }

   // Undoes the XOR masking of the string constants
   private static String unmask(char[] cs) {
     for (int i = 0; i < cs.length; i++) {
       int key;
       // The key cycles with the index modulo 5; for example, i=7 gives 7%5=2 and key 104. XOR
       // undoes itself, so the same sequence restores masked text.
       switch (i % 5) {
         case 0:
           key = 64;
           break;
         case 1:
           key = 15;
           break;
         case 2:
           key = 104;
           break;
         case 3:
           key = 117;
           break;
         default:
           key = 112;
           break;
       }
       cs[i] = (char) (cs[i] ^ key);
     }
     return new String(cs).intern();
   }

}

package com.lorsatia.dita.dita_c;

import com.lorsatia.dita.PerformMarkupException;
import com.lorsatia.util.href.Href;

/**
 * This interface sets out requirements for visiting and adding markup to topics.
 */
public interface TopicMarkup {
  
  /**
   * This method is used as the test to determine whether or not to use the method
   * {@link #copyAndMarkupIfNecessary(Href, Href, String)}.
   * @return true to cause the local copy to be visited
   */
  public boolean markupTopic();
  
  /**
   * Invoked to copy a reference (which may be remote) to a location
   * relative to the supplied working directory.
   * @param fileHref A pointer to the file which is the target of the remote reference
   * @param resultHref A pointer to the file which is the target of the local reference
   * @param workingDirPath The directory against which fileHref can be resolved.
   */
  public void copyAndMarkupIfNecessary(Href fileHref, Href resultHref, String workingDirPath)
  throws PerformMarkupException;
}

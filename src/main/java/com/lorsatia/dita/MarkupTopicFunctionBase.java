package com.lorsatia.dita;

import com.lorsatia.util.href.Href;

/**
 * Marks up a topic that is found in one map only: reads it, records on its document element the base it came from,
 * runs it through the output filters and writes it to the output.
 */
public abstract class MarkupTopicFunctionBase {

  /** The resolver used to read topics and filters. */
  protected final com.lorsatia.util.ResolverSettings resolver;
  /** The parameters of the comparison (filter parameters, output format). */
  public final DitaCompareParameters parameters;

  MarkupTopicFunctionBase(final DitaCompareParameters parameters, final com.lorsatia.util.ResolverSettings resolver) {
    this.resolver = resolver;
    this.parameters = parameters;
  }

  public com.lorsatia.util.ResolverSettings getLorsaTiaResolver() {
    return resolver;
  }

  /**
   * Marks up the topic at inUri and writes it to outUri.
   * @param urlBase the location the topic's own references are resolved against
   */
  public abstract void performMarkup(Href inUri, Href outUri, String urlBase) throws Exception;
}

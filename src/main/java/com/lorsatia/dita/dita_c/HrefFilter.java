package com.lorsatia.dita.dita_c;

import com.lorsatia.util.href.Href;

/**
 * Base class for filters which decide whether an href is accepted.
 */
public abstract class HrefFilter
{
  public abstract boolean accepts(Href href);

  /**
   * This is a filter which accepts all hrefs.
   */
  public static final HrefFilter ACCEPT_ALL = new AcceptAllFilter();

  /**
   * This is a filter which rejects all hrefs.
   */
  public static final HrefFilter ACCEPT_NONE = new AcceptNoneFilter();

}

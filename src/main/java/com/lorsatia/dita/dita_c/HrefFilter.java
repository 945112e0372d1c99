package com.lorsatia.dita.dita_c;

import com.lorsatia.util.href.dita_h;

/**
 * Base class for filters which decide whether an href is accepted.
 */
public abstract class HrefFilter
{
  public abstract boolean accepts(dita_h href);

  /**
   * This is a filter which accepts all hrefs.
   */
  public static final HrefFilter ACCEPT_ALL = new AcceptAllFilter();

  /**
   * This is a filter which rejects all hrefs.
   */
  public static final HrefFilter ACCEPT_NONE = new AcceptNoneFilter();

}

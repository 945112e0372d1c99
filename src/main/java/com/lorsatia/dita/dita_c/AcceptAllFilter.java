/*
 * Href filter whose accepts returns true for every href, null included.
 */
package com.lorsatia.dita.dita_c;

import com.lorsatia.util.href.Href;

final class AcceptAllFilter extends HrefFilter 
{
  @Override
  public boolean accepts(Href href) {
    return true;
  }

}

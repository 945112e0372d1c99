package com.lorsatia.dita.dita_c;

import com.lorsatia.util.href.dita_h;

final class AcceptAllFilter extends HrefFilter 
{
  @Override
  public boolean accepts(dita_h href) {
    return true;
  }

}

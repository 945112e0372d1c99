package com.lorsatia.dita_h;

public class dita_jb implements dita_fb {

  public boolean dita_a(dita_w item1, dita_w item2) {
    if (!item1.dita_a(item2)) {
      return false;
    }
    else {
      boolean isText = item1.dita_w();
      if (isText) {
        return item1.equals(item2);
      }
      else {
        return dita_eb.dita_a(true, dita_bb.dita_g(), false, (dita_n) item1, (dita_n) item2, null);
      }
    }
  }
}

package com.lorsatia.dita_h;

public class dita_ib implements dita_fb {

  public boolean dita_a(dita_w item1, dita_w item2) {
    if (!item1.dita_a(item2)) {
      return false;
    }
    else {
      if (item1.dita_w()){ 
        return false;
      }
      else {
        dita_f key1 = ((dita_n) item1).dita_s();
        dita_f  key2 = ((dita_n) item2).dita_s();
        
        if (key1 != null){
          return key1.equals (key2);
        }
        else {
          return false;
        }
      }
    }
  }
}

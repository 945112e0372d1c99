package com.lorsatia.dita_b;

import javax.xml.transform.Source;

// thread to read input 1
class dita_lc extends Thread {
  final Source argSrc1;
  final int nodeLimit;
  final boolean checkDelta;
  final dita_ac input1ExceptionStorer;
  final dita_hc owner;
  
  dita_lc(dita_hc owner, Source argSrc1, int nodeLimit, boolean checkDelta, dita_ac input1ExceptionStorer) {
    this.owner = owner;
    this.argSrc1 = argSrc1;
    this.nodeLimit = nodeLimit;
    this.checkDelta = checkDelta;
    this.input1ExceptionStorer = input1ExceptionStorer;
  }
  
  public void run() {
    owner.dita_p_2 = owner.dita_t.dita_b();
    owner.dita_p_2.dita_a(false);
    
    try {
      owner.dita_p_2.dita_a(argSrc1, owner.dita_s, owner.dita_W);
      
      if (nodeLimit != -1 && owner.dita_p_2.dita_c() > nodeLimit) {
        dita_z limitExceeded = new dita_z(nodeLimit, owner.dita_p_2.dita_c(), 
                                        owner.dita_p_2.dita_e().dita_x());
        owner.dita_t.dita_e().dita_c(limitExceeded);
        throw limitExceeded;
      }  else {
        dita_hc.access$400(owner, owner.dita_p_2, checkDelta);
      }
      
    }  catch (dita_d dte1) {
      input1ExceptionStorer.dita_a(dte1);
      
    }  catch (Error e) {
      input1ExceptionStorer.dita_a(e);
    }
     
  }
};

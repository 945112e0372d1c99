package com.lorsatia.cores9api;

import com.lorsatia.dita_b.dita_bc;

import java.util.Iterator;

class HeartbeatReporter implements dita_bc {

  HeartbeatReporter(dita_fb instance) {
    this.outer = instance;
  }
  
  @Override
  public void dita_a() {
    for (Iterator<dita_hb> iterator = outer.dita_w.iterator(); iterator.hasNext();) {
      dita_hb heartbeatMonitor = iterator.next();
      heartbeatMonitor.reportCompareHeartbeat();
    }
  }
  
  final dita_fb outer;
  
}

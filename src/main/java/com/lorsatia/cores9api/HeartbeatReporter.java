package com.lorsatia.cores9api;

import com.lorsatia.dita_b.Action;

import java.util.Iterator;

class HeartbeatReporter implements Action {

  HeartbeatReporter(dita_fb instance) {
    this.outer = instance;
  }
  
  @Override
  public void execute() {
    for (Iterator<dita_hb> iterator = outer.dita_w.iterator(); iterator.hasNext();) {
      dita_hb heartbeatMonitor = iterator.next();
      heartbeatMonitor.reportCompareHeartbeat();
    }
  }
  
  final dita_fb outer;
  
}

/*
 * An Action that, on each execute, calls reportCompareHeartbeat on every listener in the engine's
 * listeners collection, in that collection's iteration order.
 */
package com.lorsatia.cores9api;

import com.lorsatia.dita_b.Action;

import java.util.Iterator;

class HeartbeatReporter implements Action {

  HeartbeatReporter(CompareEngine engine) {
    this.engine = engine;
  }
  
  @Override
  public void execute() {
    for (Iterator<EngineProgressListener> iterator = engine.listeners.iterator(); iterator.hasNext();) {
      EngineProgressListener heartbeatMonitor = iterator.next();
      heartbeatMonitor.reportCompareHeartbeat();
    }
  }
  
  final CompareEngine engine;
  
}

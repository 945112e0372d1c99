/*
 * Runs a callback from tick at most once per interval in milliseconds (default 1000), counted from
 * construction or from the last run.
 */
package com.lorsatia.dita_h;

import com.lorsatia.dita_b.Action;

public class Heartbeat {

  private Action callback;
  private long interval;
  private long lastTime;
  
  public Heartbeat () {
    this(1000L);
  }
  
  public Heartbeat(long interval){
    this.interval = interval;
    this.lastTime = System.currentTimeMillis();
  }

  public void setCallback(Action callback) {
    this.callback = callback;
  }
  
  public void tick() {
    if (callback != null) {
      // With interval 1000, ticks 400 and 1200 ms in fire only on the second.
      if (System.currentTimeMillis() - lastTime >= interval) {
        lastTime = System.currentTimeMillis();
        callback.execute();
      }
    }
  }
}

package com.lorsatia.dita_h;

import com.lorsatia.dita_b.Action;

public class dita_j {

  private Action callback;
  private long interval;
  private long lastTime;
  
  public dita_j () {
    this(1000L);
  }
  
  public dita_j(long interval){
    this.interval = interval;
    this.lastTime = System.currentTimeMillis();
  }

  public void dita_a(Action callback) {
    this.callback = callback;
  }
  
  public void dita_a() {
    if (callback != null) {
      if (System.currentTimeMillis() - lastTime >= interval) {
        lastTime = System.currentTimeMillis();
        callback.execute();
      }
    }
  }
}

package com.lorsatia.cores9api.dita_a;

/**
  * This simply calls System.nanoTime() and returns -1 for memory requests.
  * 
  */
public class BasicResourceMeter implements ResourceMeter {

  public long time() {
    return nanoTime();  
  }

  public long nanoTime() {
    return System.nanoTime();
  }

  public long usedMemory() {
    return -1;
  }
  
  public long maxMemory() {
    return -1;
  }

}

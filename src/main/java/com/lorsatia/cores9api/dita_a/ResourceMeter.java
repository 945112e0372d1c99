package com.lorsatia.cores9api.dita_a;

/**
 * Provides methods to get the current resource values
 * using either a high precision timer, or the memory used.
 *
 */
public interface ResourceMeter {
  
  /** 
   * Gets one representation of the current time, 
   * which is an implementation dependant resource.
   * 
   * @return a representation of the current time.
   */
  public long time();
  
  /** 
   * Gets the current value of the most precise available system timer,
   * expressed in nanoseconds.
   * 
   * The value returned represents nanoseconds since some fixed but arbitrary time 
   * (perhaps in the future, so values may be negative).
   * This method provides nanosecond precision, 
   * but not necessarily nanosecond accuracy. 
   * No guarantees are made about how frequently values change. 
   * Differences in successive calls that span greater than approximately 292 years 
   * (2<sup>63</sup> nanoseconds) will not accurately compute elapsed time due to 
   * numerical overflow.
   * 
   * For example, to measure how long some code takes to execute:
   * 
   *    long startTime = meter.nanoTime();
   *    
   *    <i>... the code being measured ...</i>
   *    
   *    long elapsedNanos = meter.nanoTime() - startTime;
   *    
   * @return the current value of the running Java Virtual Machine's 
   *         high-resolution time source, in nanoseconds
   */
  public long nanoTime();
  
  /** 
   * Gets the amount of memory in use.
   * Depending on the implementation of this interface, and the Java environment in which
   * it is being run, this might return a value of -1.
   * 
   * @return The total amount of memory used, in bytes.
   */
  public long usedMemory();
  
  /** 
   * Gets the maximum amount of memory available, if set. 
   * If this is the case the JVM is currently running 
   * with between no memory and this amount. 
   * If the maximum is not set this method returns -1
   * 
   * @return The maximum amount available in bytes or -1
   */  
  public long maxMemory();
}

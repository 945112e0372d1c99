package com.lorsatia.cores9api.dita_a;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.ThreadMXBean;

/**
 * Extend BasicResourceMeter to use the current thread's CPU time and the
 * JVM's heap memory usage.
 *
 */
public class ThreadResourceMeter extends BasicResourceMeter {
	ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
	MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
	
	public ThreadResourceMeter () {
		super();
	}
	
	public long time () {
    return threadBean.getCurrentThreadCpuTime();
	}
	
	public long usedMemory () {
		return memoryBean.getHeapMemoryUsage().getUsed();
	}
	
	public long maxMemory () {
		return memoryBean.getHeapMemoryUsage().getMax();
	}
}

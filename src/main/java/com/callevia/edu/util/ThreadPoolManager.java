/*
 * Runs submitted tasks on one shared executor: up to 5 core threads, then a queue of 5 tasks, then
 * up to 100 threads. Beyond that, execute throws RejectedExecutionException.
 */
package com.callevia.edu.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
	
	private static int corePoolSize = 5;
	private static int maxPoolSize = 100;
	/**
	 * The unit is seconds, so an idle thread above the core count waits 10000 seconds before it
	 * ends.
	 */
	private static int keepAliveTime = 10000;
	
	private static BlockingQueue workQueue = new ArrayBlockingQueue(corePoolSize);
	private static ThreadFactory threadFactory = new NamedThreadFactory();
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);
	
	public static void execute(final Runnable command) {
		
		executor.execute(command);
	}
}

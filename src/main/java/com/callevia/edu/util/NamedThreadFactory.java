/*
 * Names each created thread with a fixed prefix plus a counter starting at 0, so the second thread
 * gets the suffix 1.
 */
package com.callevia.edu.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	
	private final AtomicInteger counter = new AtomicInteger();

	@Override
	public final Thread newThread(final Runnable runnable) {
		
		return new Thread(runnable, "myThreadPool thread:" + counter.getAndIncrement());
	}
}

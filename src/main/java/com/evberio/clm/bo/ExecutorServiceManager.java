/*
 * One process-wide cached thread pool that all managers submit work to; it starts threads on
 * demand and reuses idle ones.
 */
package com.evberio.clm.bo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceManager {
	
	private static ExecutorService executorService = Executors.newCachedThreadPool();
	
	public static ExecutorService getExecutorInstance() {
		return executorService;
	}

}

/*
 * Queues PageVisitTask jobs onto one shared pool of three threads. Each call returns at once, and
 * jobs beyond three wait in the pool's queue.
 */
package com.lanvaza.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTasks {

	/**
	 * Thread pool used to execution of background tasks
	 */
	static ExecutorService executor = Executors.newFixedThreadPool(3);

	public static void execute(String module, String action) {
		executor.submit(new PageVisitTask(module, action, null));
	}

	public static void execute(String module, String action, String extend) {
		executor.submit(new PageVisitTask(module, action, extend));
	}
}

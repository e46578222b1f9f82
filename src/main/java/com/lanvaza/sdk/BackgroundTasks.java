package com.lanvaza.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTasks {

	/**
	 * Thread pool used to execution of background tasks
	 */
	static ExecutorService executor = Executors.newFixedThreadPool(3);

	public static void execute(String beginPoint, String affected) {
		executor.submit(new PageVisitTask(beginPoint, affected, null));
	}

	public static void execute(String beginPoint, String affected, String extend) {
		executor.submit(new PageVisitTask(beginPoint, affected, extend));
	}
}

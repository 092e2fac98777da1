package com.zalvatia.chinanewtime.util;

import com.zalvatia.chinanewtime.module.app.App;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayedRunner {

	public interface Task {
		void execute();
	}

	public static void runDelayed(final Task task, long delayMillis) {
		App.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task.execute();
			}
		}, delayMillis);
	}
}

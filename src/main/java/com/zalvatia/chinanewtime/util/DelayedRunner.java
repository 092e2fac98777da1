package com.zalvatia.chinanewtime.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayedRunner {

	public interface Task {
		void execute();
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void runDelayed(final Task task, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task.execute();
			}
		}, delayMillis);
	}
}

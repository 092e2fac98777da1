package com.zalvatia.chinanewtime.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within MIN_INTERVAL ms of the last one handled.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	private static final long MIN_INTERVAL = 500;

	private long lastClickTime = -MIN_INTERVAL;

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime >= MIN_INTERVAL) {
			lastClickTime = now;
			onSafeClick(v);
		}
	}

	public abstract void onSafeClick(View v);
}

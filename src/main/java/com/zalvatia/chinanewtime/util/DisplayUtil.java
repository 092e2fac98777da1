/*
 * Static helpers for screen metrics: the density from the application context, dp-to-pixel
 * conversion with rounding, a width scaled from the cached screen width, and an activity's status
 * bar height with fallbacks.
 */
package com.zalvatia.chinanewtime.util;

import android.app.Activity;
import android.graphics.Rect;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.third.log.LogUtil;

import java.lang.reflect.Field;

public class DisplayUtil {

	public static float getDensity() {
		return App.appContext.getResources().getDisplayMetrics().density;
	}

	public static int dpToPx(float dp) {
		// Example: 10 dp at density 2.75 gives 27.5, which rounds to 28.
		return Math.round(dp * getDensity());
	}

	public static int getWidthByRatio(double ratio, double decreaseDp) {
		
		// decreaseDp is subtracted from the width in pixels as it stands, with no dp conversion.
		// Example: a ratio of 0.5, a screen width of 1080 and a decrease of 40 give 520.
		return (int) (ratio * (App.getScreenWidth() - decreaseDp));
	}

	public static int getStatusBarHeight(Activity activity) {
		// 70 is returned when activity is null or when the first step throws.
		int statusHeight = 70;
		if (activity != null) {
			try {
				Rect frame = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				statusHeight = frame.top;
				if (statusHeight == 0) {
					// Fall back to the internal status_bar_height dimension
					Class<?> c = Class.forName("com.android.internal.R$dimen");
					Object object = c.newInstance();
					Field field = c.getField("status_bar_height");
					int resId = Integer.parseInt(field.get(object).toString());
					statusHeight = activity.getResources().getDimensionPixelSize(resId);
				}
			} catch (Exception e) {
				// Any failure in the reflection or resource lookup is logged and the last value is
				// kept. That value is 0 if frame.top was 0.
				LogUtil.logException(e);
			}
		}
		return statusHeight;
	}
}

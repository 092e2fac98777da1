/*
 * Reads the app's distribution channel from the application's manifest meta-data, and falls back
 * to the caller's default.
 */
package com.zalvatia.chinanewtime.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The distribution channel, read from the manifest meta-data "UMENG_CHANNEL".
 */
public class ChannelUtil {

	public static String getChannel(Context context, String defaultChannel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null meta-data, a missing key or an empty value all give the default; a failed
			// package lookup is printed and also ends in the default.
			String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultChannel;
	}
}

package com.zalvatia.chinanewtime.util;

import android.net.Uri;

import java.io.File;

public class UriUtils {

	/**
	 * A path that already has a scheme is parsed as it is; a plain file path becomes a file:// uri.
	 */
	public static Uri parseUri(String path) {
		if (path.contains("://")) {
			return Uri.parse(path);
		}
		return Uri.fromFile(new File(path));
	}
}

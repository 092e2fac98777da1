/*
 * Sets an ImageView's image from either a drawable resource id or a bitmap.
 */
package com.zalvatia.chinanewtime.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class MiscUtils {

	public static void showImageResource(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	/**
	 * A null bitmap clears the view.
	 */
	public static void showImageBitmap(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}
}

/*
 * Draws a grey track across the whole view and, over it, a colored bar from the left whose width
 * is the stored percent of the view width.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalvatia.chinanewtime.R;

/**
 * Horizontal bar for a download's progress in percent (attribute progressColor).
 */
public class DownloadProgressView extends View {

	private final Paint trackPaint = new Paint();
	private final Paint progressPaint = new Paint();
	private int progress;

	public DownloadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgress);
		progressPaint.setColor(a.getColor(R.styleable.DownloadProgress_progressColor, 0xFFD9232F));
		a.recycle();
		trackPaint.setColor(0xFFDDDDDD);
	}

	/**
	 * @param percent 0 to 100
	 */
	public void setProgress(int percent) {
		// Clamped to 0..100, so 150 draws a full bar and -5 an empty one.
		progress = Math.max(0, Math.min(percent, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
		// Example: width 300 and progress 40 give a bar 120 pixels wide; the float divisor keeps
		// fractional widths.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
	}
}

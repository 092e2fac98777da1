package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fills the view like centerCrop, but keeps the image's bottom edge: what does not fit is cut from
 * the top, and evenly from both sides.
 */
public class CropEndImageView extends ImageView {

	private final Matrix matrix = new Matrix();

	public CropEndImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float width = getWidth() - getPaddingLeft() - getPaddingRight();
			float height = getHeight() - getPaddingTop() - getPaddingBottom();
			float scale = Math.max(width / d.getIntrinsicWidth(), height / d.getIntrinsicHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((width - d.getIntrinsicWidth() * scale) / 2f,
					height - d.getIntrinsicHeight() * scale);
			// Only a changed matrix invalidates again.
			setImageMatrix(matrix);
		}
		super.onDraw(canvas);
	}
}

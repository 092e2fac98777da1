/*
 * A LinearLayout that derives one side of its size from the other using a width:height ratio set
 * in XML attributes. init reads lockWidth, widthWeight and heightWeight. onMeasure turns the
 * locked side's measured size into an EXACTLY spec for the other side, then lets LinearLayout lay
 * out the children with it.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;

public class AspectRatioLinearLayout extends LinearLayout {

	private boolean widthBased = true;
	private float ratioWidth = 1;
	private float ratioHeight = 1;

	/**
	 * When created from code the view keeps its defaults: width locked and a 1:1 ratio, which
	 * gives a square.
	 */
	public AspectRatioLinearLayout(Context context) {
		super(context);
	}

	public AspectRatioLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	@TargetApi(11)
	public AspectRatioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public void init(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatio, defStyle, 0);
		widthBased = a.getBoolean(R.styleable.AspectRatio_lockWidth, true);
		ratioWidth = a.getInteger(R.styleable.AspectRatio_widthWeight, 1);
		ratioHeight = a.getInteger(R.styleable.AspectRatio_heightWeight, 1);
		// Weights below 1 are raised to 1, so the division in onMeasure never divides by zero. For
		// example, a widthWeight of 0 becomes 1.
		ratioWidth = (ratioWidth < 1) ? 1 : ratioWidth;
		ratioHeight = (ratioHeight < 1) ? 1 : ratioHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 takes the spec size for AT_MOST and EXACTLY, and 0
		// for UNSPECIFIED. This gives the locked side its base size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		if (widthBased) {
			// Example: a width of 1080 with weights 16:9 gives a height of 1080*9/16 = 607.5,
			// which is cut to 607.
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * ratioHeight / ratioWidth),
					View.MeasureSpec.EXACTLY);
		} else {
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() * ratioWidth / ratioHeight),
					View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

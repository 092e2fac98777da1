package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ExListView for a list inside a scrolling page: it measures at the full height of its rows, so
 * the page scrolls instead of the list.
 */
public class CustomScrollExListView extends ExListView {

	public CustomScrollExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

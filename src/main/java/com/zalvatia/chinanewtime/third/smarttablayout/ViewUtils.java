package com.zalvatia.chinanewtime.third.smarttablayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Edge helpers for TabStripView that follow the layout direction. The "start" edge is the left
 * one in a left-to-right layout and the right one in a right-to-left layout.
 */
final class ViewUtils {

	private ViewUtils() {
	}

	static boolean isLayoutRtl(View view) {
		return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * The view's start edge; withoutPadding moves it inwards past the start padding.
	 */
	static int getStart(View view, boolean withoutPadding) {
		if (isLayoutRtl(view)) {
			return withoutPadding ? view.getRight() - view.getPaddingStart() : view.getRight();
		}
		return withoutPadding ? view.getLeft() + view.getPaddingStart() : view.getLeft();
	}

	/**
	 * The view's end edge; withoutPadding moves it inwards past the end padding.
	 */
	static int getEnd(View view, boolean withoutPadding) {
		if (isLayoutRtl(view)) {
			return withoutPadding ? view.getLeft() + view.getPaddingEnd() : view.getLeft();
		}
		return withoutPadding ? view.getRight() - view.getPaddingEnd() : view.getRight();
	}

	/**
	 * The view's end edge, where a divider to the next tab goes (TabStripView adds getEndMargin).
	 */
	static int getEndEdge(View view) {
		return getEnd(view, false);
	}

	/**
	 * The view's end margin, the gap between its end edge and the divider.
	 */
	static int getEndMargin(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		return params instanceof ViewGroup.MarginLayoutParams
				? ((ViewGroup.MarginLayoutParams) params).getMarginEnd() : 0;
	}
}

/*
 * Lays out every adapter item in one row at its measured width, dividerWidth pixels apart, and
 * scrolls the whole row with scrollTo. A GestureDetector fed from dispatchTouchEvent drives drag,
 * fling and tap; once a drag starts, onInterceptTouchEvent takes the touch from the child. Any
 * data change rebuilds all item views and returns to the start.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.zalvatia.chinanewtime.R;

/**
 * Horizontally scrolling list of adapter views, dividerWidth pixels apart. A tap on an item that
 * does not handle it itself goes to the OnItemClickListener. Made for short lists: every item
 * view is built at once.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private final int dividerWidth;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private ListAdapter adapter;
	/**
	 * Full row width including padding, set in onLayout; clampScroll uses it as the scroll limit.
	 */
	private int contentWidth;
	private boolean dragging;
	private boolean childTouched;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		a.recycle();
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the distance since the last event, positive when the finger moves left, so
				// it adds directly to the scroll.
				scrollTo(clampScroll(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because content moves against the finger;
				// clampScroll(Integer.MAX_VALUE) gives the furthest scroll, contentWidth minus
				// view width.
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, clampScroll(Integer.MAX_VALUE), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// x is turned into content coordinates by adding the scroll; the child index
				// serves as adapter position because fill adds children in adapter order.
				if (!childTouched) {
					int x = (int) e.getX() + getScrollX();
					for (int i = 0; i < getChildCount(); i++) {
						View child = getChildAt(i);
						if (x >= child.getLeft() && x < child.getRight()) {
							performItemClick(child, i, adapter.getItemId(i));
							break;
						}
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fill() {
		// Old views are dropped and getView always gets null, so no view is reused.
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
		}
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children may be as tall as the parent allows but are not forced to it; width is
		// unbounded so each item takes its natural width.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + dividerWidth;
		}
		// No divider follows the last item. Example: no padding, two items 100 wide and divider 10
		// leave x at 220, so contentWidth is 210.
		contentWidth = x - (getChildCount() > 0 ? dividerWidth : 0) + getPaddingRight();
		// Re-clamps so a shorter row or wider view never leaves the scroll past the end.
		scrollTo(clampScroll(getScrollX()), 0);
	}

	private int clampScroll(int x) {
		// When the content is narrower than the view the upper bound is negative and max gives 0,
		// so the row cannot scroll.
		return Math.max(0, Math.min(x, contentWidth - getWidth()));
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return Math.max(contentWidth, getWidth());
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(clampScroll(scroller.getCurrX()), 0);
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each new gesture starts as not dragging, so children get it first.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragging = false;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A child that takes the touch (its own click listener) keeps the tap to itself.
			childTouched = handled;
		}
		// Every event also reaches the detector, even one a child handled, so a drag that starts
		// on an item still scrolls.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once the finger drags, the touch leaves the child it started on.
		return dragging;
	}
}

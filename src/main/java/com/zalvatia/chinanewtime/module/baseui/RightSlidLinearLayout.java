/*
 * Wraps an activity's content so that a quick rightward swipe closes the activity.
 * attachToActivity must run first: it moves the window content into this layout and stores the
 * activity that is later closed. onInterceptTouchEvent takes horizontal drags away from the
 * children, except over a ViewPager past its first page or over a registered clickable view.
 * onTouchEvent then measures the drag from the shared down coordinates and, on release, checks
 * distance, direction and speed.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.module.app.App;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RightSlidLinearLayout extends LinearLayout {
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private BaseAct activity;
	private int downRawX = 0;
	private int downRawY = 0;
	private int deltaX = 0;
	private int deltaY = 0;
	private List<ViewPager> viewPagers = new LinkedList<ViewPager>();
	private List<View> clickableViews = new ArrayList<View>();

	
	public RightSlidLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	public RightSlidLinearLayout(Context context) {
		super(context);
		initTouchSlop(context);
	}

	private void initTouchSlop(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
	}

	/**
	 * 绑定到当前activity
	 * 
	 * @param activity
	 */
	public void attachToActivity(BaseAct activity) {
		this.activity = activity;

		// The theme's window background is applied to the moved content so it keeps that
		// background after it is re-parented.
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// The content is removed from the decor before it is added here, since a view can have
		// only one parent; this layout then takes its place in the decor.
		decor.removeView(decorChild);
		addView(decorChild);
		decor.addView(this);
	}
	
	public void addClickableView(View v) {
		if (clickableViews.contains(v)) return ;
		v.setClickable(true);
		clickableViews.add(v);
	}
	
	private boolean isTouchInClickableView(MotionEvent ev) {
		boolean isTouch = false;
		Rect r = new Rect();
		int[] pos = new int[2];
		
		for (View view : clickableViews) {
			view.getLocationInWindow(pos);
			r.set(pos[0], pos[1], pos[0] + view.getMeasuredWidth(), pos[1] + view.getMeasuredHeight());
			
			if (r.contains((int) ev.getX(), (int) ev.getY())) {
				isTouch = true;
				break;
			}
		}
		
		return isTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean interceptResult;

		ViewPager touchedViewPager = findTouchedViewPager(viewPagers, ev);
		// A ViewPager on any page but the first keeps the drag so it can page back.
		if ((touchedViewPager != null) && (touchedViewPager.getCurrentItem() != 0)) {
			interceptResult = super.onInterceptTouchEvent(ev);
		}else if (isTouchInClickableView(ev)){
			interceptResult = super.onInterceptTouchEvent(ev);
		}else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down point is saved here because once a move is intercepted, onTouchEvent
				// may not receive the down event itself and measures deltaX from these fields.
				downRawX = (int) ev.getRawX();
				downRawY = (int) ev.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				int moveRawX = (int) ev.getRawX();
				int moveRawY = (int) ev.getRawY();

				// A rightward move past the touch slop with little vertical drift is taken: with a
				// slop of 16, a move from x 100 to 130 while y shifts by 5 is intercepted.
				if ((moveRawX - downRawX > touchSlop)
						&& (Math.abs(moveRawY - downRawY) < touchSlop)) {
					interceptResult = true;
					return interceptResult;
				}
				break;
			}
			
			interceptResult = super.onInterceptTouchEvent(ev);
			
		}
		
		return interceptResult;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) ev.getRawX();
			downRawY = (int) ev.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			downRawX = 0;
			downRawY = 0;
			// Closing needs all three conditions. On a 1080 px screen the drag must exceed 54 px,
			// be more than twice the vertical drift, and reach over 1000 px per second.
			if (deltaX > App.getScreenWidth() / 20
					&& deltaX > Math.abs(deltaY) * 2
					&& getScrollVelocity() > 1000) {
				activity.close();
			} else {
				deltaX = 0;
				deltaY = 0;
				recycleVelocityTracker();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			deltaX = (int) (ev.getRawX() - downRawX);
			deltaY = (int) (ev.getRawY() - downRawY);
			break;
		}

		return true;
	}

	private void recycleVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private int getScrollVelocity() {
		// Units of 1000 give velocity in pixels per second; the sign is dropped, so direction is
		// checked only through deltaX.
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	private void findViewPagers(List<ViewPager> viewPagers, ViewGroup parent) {
		View childAt;
		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {
			childAt = parent.getChildAt(i);
			if (childAt instanceof ViewPager) {
				viewPagers.add((ViewPager)childAt);
			}else if (childAt instanceof ViewGroup) {
				findViewPagers(viewPagers, (ViewGroup)childAt);
			}
		}
	}
	
	private ViewPager findTouchedViewPager(List<ViewPager> viewPagers, MotionEvent ev) {
		if ((viewPagers == null) || (viewPagers.size() == 0))
			return null;
		
		Rect r = new Rect();
		int[] pos = new int[2];
		
		for (ViewPager vp : viewPagers) {
			vp.getLocationInWindow(pos);
			r.set(pos[0], pos[1], pos[0] + vp.getMeasuredWidth(), pos[1] + vp.getMeasuredHeight());
			
			if (r.contains((int) ev.getX(), (int) ev.getY())) {
				return vp;
			}
		}
		
		return null;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Each changed layout walks the whole tree again and appends the pagers it finds to the
		// same list.
		if (changed) {
			findViewPagers(viewPagers, this);
		}
	}
}

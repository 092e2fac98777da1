/*
 * A ViewPager that drops any exception thrown during touch dispatch and reports that event as
 * unhandled. It also yields horizontal drags to ViewPagers nested inside it.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  
		boolean intercept = false;
		
	    try {
	        intercept = super.dispatchTouchEvent(ev);  
	    }catch(Exception ex) {}
	    
	    return intercept;
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Reporting a nested ViewPager as scrollable makes this outer pager leave the drag to the
		// inner one.
		if(v != this && (v instanceof ViewPager)) return true;
		return super.canScroll(v, checkV, dx, x, y);
	}
}

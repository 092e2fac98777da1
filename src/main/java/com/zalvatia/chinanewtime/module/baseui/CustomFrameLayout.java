package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that shows one of its children by id and hides the others.
 */
public class CustomFrameLayout extends FrameLayout {

	/**
	 * Ids switched by showView; null means every direct child.
	 */
	private int[] ids;

	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(int[] ids) {
		this.ids = ids;
	}

	public void showView(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isSwitched(child.getId())) {
				child.setVisibility(child.getId() == id ? View.VISIBLE : View.GONE);
			}
		}
	}

	private boolean isSwitched(int id) {
		if (ids == null) {
			return true;
		}
		for (int each : ids) {
			if (each == id) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Inflates a layout with no parent and keeps its root view so callers can look up child views,
 * then reports the root's size after a global layout pass. setLayout must run before findViewById,
 * getView or addLayoutListener, because all of them use rootView, which starts null.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutHolder {
	public Context context;
	public View rootView;
	public int layoutId;
	private OnLayoutListener layoutListener;

	public LayoutHolder(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public void setLayout(int layout) {
		layoutId = layout;
		rootView = inflateView(layout);
		addLayoutListener();
	}

	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onGlobalLayout() {
			// Reports only while a listener is held; after reporting, the listener is cleared and
			// this callback unregistered, so later layout passes do nothing.
			// removeOnGlobalLayoutListener exists from API level 16, hence the target annotation.
			if (layoutListener != null) {
				layoutListener.onLayout(LayoutHolder.this, getView().getWidth(),
						getView().getHeight());
				layoutListener = null;
				getView().getViewTreeObserver()
						.removeOnGlobalLayoutListener(globalLayoutListener);
			}
		}
	};

	public void addLayoutListener() {
		getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(globalLayoutListener);
	}

	public View getView() {
		return rootView;
	}

	public View inflateView(int resource) {
		return ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				resource, null);
	}

	public interface OnLayoutListener {
		void onLayout(LayoutHolder layoutHolder, int width, int height);
	}
}

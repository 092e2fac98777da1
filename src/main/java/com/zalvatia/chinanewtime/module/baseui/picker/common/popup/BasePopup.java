package com.zalvatia.chinanewtime.module.baseui.picker.common.popup;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvatia.chinanewtime.R;

/**
 * Popup window over an activity; subclasses make its view. The view is made on the first show.
 */
public abstract class BasePopup {

	protected FragmentActivity activity;
	private Dialog dialog;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

	public BasePopup(FragmentActivity activity) {
		this.activity = activity;
	}

	protected abstract View createView();

	/**
	 * A width in pixels, or MATCH_PARENT for the whole screen width.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void show() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.Dialog);
			dialog.setContentView(createView());
		}
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void dismissPopup() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

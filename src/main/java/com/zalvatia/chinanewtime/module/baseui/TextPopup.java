/*
 * Supplies a padded, centred TextView as the body of a content popup and routes its confirm and
 * cancel actions to an optional Callback. Text and colour are read when createContentView runs, so
 * setText and setTextColor take effect only if called before the view is built.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.picker.common.popup.ContentPopup;
import com.zalvatia.chinanewtime.util.DisplayUtil;

public class TextPopup extends ContentPopup {

	private CharSequence text = "";
	private Callback callback;
	private int textColor = R.color.theme_color_red;
	private int gravity = Gravity.CENTER;

	public TextPopup(FragmentActivity activity) {
		super(activity);
	}

	@Override
	@NonNull protected View createContentView() {
		TextView view = new TextView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(gravity);
		int pa = DisplayUtil.dpToPx(20.0F);
		view.setPadding(pa, pa, pa, pa);
		
		view.setText(text);
		view.setTextSize(14);
		// textColor holds a colour resource id, not a colour value, so setTextColor expects an
		// R.color id.
		view.setTextColor(activity.getResources().getColor(textColor));
		
		return view;
	}
	
	public void setText(CharSequence text) {
		this.text = text;
	}
	
	public void setTextColor(int colorId) {
		this.textColor = colorId;
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	@Override
	protected void onConfirmClick() {
		// Confirm closes the popup before notifying the callback; cancel only notifies and does
		// not call dismissPopup here.
		dismissPopup();
		if (callback != null) {
			callback.onConfirm();
		}
	}

	@Override
	protected void onCancelClick() {
		if (callback != null) {
			callback.onCancel();
		}
	}
	
	public interface Callback {
		void onConfirm();
		void onCancel();
	}
}

/*
 * Builds the popup view as a column: an optional title, the subclass's content view, then a bar
 * with cancel and, when confirmText is not null, confirm. Title and button texts are read only
 * when createView runs, which BasePopup does on the first show alone, so changes made after that
 * never appear.
 */
package com.zalvatia.chinanewtime.module.baseui.picker.common.popup;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.util.DisplayUtil;

/**
 * Popup with a title, a content view from the subclass and a bar with cancel and confirm.
 * Cancel closes the popup; confirm closes it unless a subclass handles it otherwise.
 */
public abstract class ContentPopup extends BasePopup {

	private CharSequence title;
	protected String cancelText = "取消";
	/** null leaves out the confirm button. */
	protected String confirmText = "确定";

	public ContentPopup(FragmentActivity activity) {
		super(activity);
	}

	@NonNull
	protected abstract View createContentView();

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	protected void onConfirmClick() {
		dismissPopup();
	}

	protected void onCancelClick() {
	}

	@Override
	protected View createView() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		// A null or empty title leaves out the title row entirely.
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = makeText(title, 0xFF333333);
			titleView.setTextSize(17);
			root.addView(titleView);
		}
		root.addView(createContentView());

		LinearLayout bar = new LinearLayout(activity);
		// Zero width with weight 1 makes the buttons split the bar equally; without confirm,
		// cancel fills the whole bar.
		bar.addView(makeText(cancelText, 0xFF666666), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Cancel is always added first, so it is child 0 and the confirm button below is child 1.
		bar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before onCancelClick runs, whatever a subclass does there.
				dismissPopup();
				onCancelClick();
			}
		});
		if (confirmText != null) {
			bar.addView(makeText(confirmText, 0xFFD9232F), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			bar.getChildAt(1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the hook runs here, so a subclass that overrides onConfirmClick without
					// calling super keeps the popup open.
					onConfirmClick();
				}
			});
		}
		root.addView(bar);
		return root;
	}

	private TextView makeText(CharSequence text, int color) {
		TextView view = new TextView(activity);
		int padding = DisplayUtil.dpToPx(14);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(15);
		view.setTextColor(color);
		view.setText(text);
		return view;
	}
}

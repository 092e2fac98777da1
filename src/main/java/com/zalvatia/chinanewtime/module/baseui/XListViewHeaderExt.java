/*
 * A pull-to-refresh header whose visible height is set directly by the caller and whose hint text
 * follows two states, normal and loading. The inflated container starts at zero height and is
 * bottom-aligned, so a growing height reveals the bottom of the content first. Hint text comes
 * from setHintTexts when given, otherwise from string resources chosen by the hint type.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;

/**
 * 下拉刷新组件.
 */
public class XListViewHeaderExt extends LinearLayout {
	private LinearLayout container;
	private TextView hintView;
	private RelativeLayout content;
	private int state = STATE_NORMAL;

	private String pullHint;
	private String loadingHint;

	public final static int STATE_NORMAL = 0x0000;
	public final static int STATE_LOADING = 0x0002;

	/**
	 * Converted with the screen density at construction: with density 2.0, 100 dp gives 200.5 px.
	 */
	private float pullDistance = dpToPx(getResources(), 100);
	private float refreshHeight = dpToPx(getResources(), 90);

	private float hintHeight = dpToPx(getResources(), 50);

	private int hintType = 0;// 1: 使用另一组默认提示文字

	public XListViewHeaderExt(Context context) {
		super(context);
		initViews(context);
	}

	public XListViewHeaderExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Custom hints take priority over hintType in setState; the pull text is shown at once, while
	 * the loading text waits for STATE_LOADING.
	 */
	public void setHintTexts(String pullText, String loadingText) {
		pullHint = pullText;
		if (hintView != null) {
			hintView.setText(pullText);
		}

		loadingHint = loadingText;
	}

	/**
	 * 1: 使用另一组默认提示文字
	 * 
	 * @param type
	 */
	public void setHeaderHintType(int type) {
		hintType = type;
		if (hintType == 1) {
			hintView.setText(R.string.xlistview_header_hint_normal_a);
		}
	}

	private void initViews(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header_ext, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		content = (RelativeLayout) findViewById(R.id.xlistview_header_content);
	}

	public void setState(int state) {
		// Repeated calls with the current state return early, so the hint is not reset. A value
		// other than the two constants is still stored but changes no text, and in the loading
		// state with no custom hint and hint type 0 the text is left as it was.
		if (state == this.state) {
			return;
		}

		switch (state) {
		case STATE_NORMAL:
			if (pullHint != null) {
				hintView.setText(pullHint);
			} else {
				if (hintType == 1) {
					hintView.setText(R.string.xlistview_header_hint_normal_a);
				} else {
					hintView.setText(R.string.xlistview_header_hint_normal);
				}
			}
			break;

		case STATE_LOADING:
			if (loadingHint != null) {
				hintView.setText(loadingHint);
			} else {
				if (hintType == 1) {
					hintView.setText(R.string.xlistview_header_hint_loading_a);
				}
			}

			break;
		}

		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so the header simply collapses.
		if (height < 0) {
			height = 0;
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		return lp.height;
	}

	public float dpToPx(Resources resources, float dp) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 makes a later int cast round instead of truncate: density 1.5 and 33 dp give
		// 49.5 + 0.5 = 50.0, which casts to 50.
		return (metrics.density * dp + 0.5f);
	}

	public RelativeLayout getContent() {
		return content;
	}

}

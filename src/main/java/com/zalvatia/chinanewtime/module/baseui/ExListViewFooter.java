/*
 * Builds a list footer from an inflated layout and switches it between three looks with setState:
 * a ready hint, a progress bar, or a normal hint. Callers can also push it up with a bottom
 * margin, read that margin back, or collapse and restore the content by changing its height. All
 * of these act on the same inner content view, which is looked up once in initView.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;

public class ExListViewFooter extends LinearLayout {

	private Context context;
	
	private View contentView;
	private View progressBar;
	private TextView hintTextView;
	
	public ExListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public ExListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Both widgets are hidden first so each branch only turns on what it needs. State 1 shows the
	 * ready hint. State 2 shows only the progress bar; the hint text changes but stays hidden. Any
	 * other value, 0 included, shows the normal hint.
	 */
	public void setState(int state) {
		hintTextView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		
		if (state == 1) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
			hintTextView.setText("加载中.....");
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	/**
	 * Back to the normal hint, e.g. after a failed load, so that the user can try again.
	 */
	public void reset() {
		setState(0);
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin keeps its last value.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	public void hideContent() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	public void showContent() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintTextView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
}

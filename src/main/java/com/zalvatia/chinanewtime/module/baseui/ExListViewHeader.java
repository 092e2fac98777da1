/*
 * Builds a pull-down list header whose visible height is set from outside and whose arrow, hint
 * text and progress bar follow a state value of 0, 1 or 2. setVisiableHeight grows or collapses
 * the inflated layout, which starts at height 0 and stays pinned to the bottom. setState swaps the
 * widgets and runs the arrow rotations by comparing the new state with the stored one.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;

public class ExListViewHeader extends LinearLayout {

	private LinearLayout headerLayout;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintTextView;
	
	/**
	 * Last state applied by setState; because it starts at 0, a first call with 0 changes nothing.
	 */
	private int state = 0;
	
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private final int rotateDuration = 180;
	
	public ExListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(headerLayout, lp);
		setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// Fill-after keeps the arrow at its final angle once the animation ends, so it stays
		// flipped until the opposite rotation runs.
		rotateUpAnimation.setFillAfter(true);
		
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public void setState(int st) {
		if (st == state) return ;
		if (st == 2) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(st){
		case 0:
			// Only a return from state 1 animates the arrow back down. Leaving state 2 just clears
			// the animation, because the arrow was hidden and left unrotated there.
			if (state == 1) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == 2) {
				arrowImage.clearAnimation();
			}
			hintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (state != 1) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		
		state = st;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so a drag offset of -30 collapses the header instead
		// of passing a negative height.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams)headerLayout.getLayoutParams();
		lp.height = height;
		headerLayout.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		return headerLayout.getHeight();
	}
}

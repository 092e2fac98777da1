/*
 * Gives every screen built on it the same behaviour: slide-to-go-back, open and close transition
 * animations, title bar helpers, analytics resume and pause reporting, and hiding the keyboard.
 * onCreate picks the default slide animations, writes the screen size into the static fields and,
 * if enabled, inflates the slide-back container and attaches it to the activity. The title helpers
 * look views up by fixed ids, so the subclass layout must contain them and setContentView must
 * already have run. Closing goes through close and finish, which play the close animation and hide
 * the soft keyboard.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.third.event.ObserverRegistry;
import com.umeng.analytics.MobclickAgent;

public class BaseAct extends FragmentActivity {

	public static int screenWidth;
	public static int screenHeight;

	private int openEnterAnim = 0;
	private int openExitAnim = 0;
	private int closeEnterAnim = 0;
	private int closeExitAnim = 0;
	private boolean transitionPlayed = false;
	private boolean resumed = false;

	private boolean slideBackEnabled = true;
	private RightSlidLinearLayout slideBackLayout;
	private InputMethodManager inputMethodManager;
	private ObserverRegistry eventHelper = null;

	private TextView rightTitleText;
	private ImageView rightTitleImage;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setTransitionAnims(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out);
		initScreenMetrics();
		if (slideBackEnabled) {
			initSlideBack();
		}
	}

	private void initSlideBack() {
		slideBackLayout = (RightSlidLinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.custom_slideback_container, null);
		slideBackLayout.attachToActivity(this);
	}

	/**
	 * Forwards the view to the slide-back layout's addClickableView. When slide back is disabled
	 * there is no layout, and the call does nothing.
	 */
	public void addIgnoredView(View v) {
		if (slideBackLayout != null) {
			slideBackLayout.addClickableView(v);
		}
	}

	/**
	 * The flag is read only in onCreate, so it takes effect only if set before BaseAct.onCreate
	 * runs.
	 */
	public void setSlideBackEnabled(boolean v) {
		slideBackEnabled = v;
	}

	public void setTransitionAnims(int _openEnterAnim, int _openExitAnim, int _closeEnterAnim, int _closeExitAnim) {

		openEnterAnim = _openEnterAnim;
		openExitAnim = _openExitAnim;
		closeEnterAnim = _closeEnterAnim;
		closeExitAnim = _closeExitAnim;
	}

	protected void onResume() {
		super.onResume();
		resumed = true;
		MobclickAgent.onResume(this);
		// The open transition is applied on the first resume only; later resumes keep the system
		// animation. An openExitAnim of 0 turns it off.
		if (openExitAnim != 0 && !transitionPlayed) {
			overridePendingTransition(openEnterAnim, openExitAnim);
			transitionPlayed = true;
		}
	}

	protected void onPause() {
		super.onPause();
		resumed = false;
		MobclickAgent.onPause(this);
	}

	public void setBackView(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaseAct.this.close();
			}
		});
	}

	public void showBackButton(int backViewResId) {
		View backView = findViewById(backViewResId);
		backView.setVisibility(View.VISIBLE);
		setBackView(backView);
	}

	public void showBackButtonWithTitle(int backViewResId, String title) {
		View backView = findViewById(backViewResId);
		backView.setVisibility(View.VISIBLE);
		setBackView(backView);
		setTitleText(title);
	}

	public void setTitleText(String title) {
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
	}

	public void setTitleCenterContainer(View v) {
		LinearLayout container = (LinearLayout) findViewById(R.id.title_center_container);
		container.removeAllViews();
		container.addView(v);
	}

	public void setRightText(String rightText, View.OnClickListener listener) {
		setRightTextWithColor(rightText, -1, listener);
	}

	/**
	 * colorEnum is a color resource id, and -1 keeps the current text color. Showing the text
	 * hides the image container, so the right slot shows only one of the two.
	 */
	public void setRightTextWithColor(String rightText, int colorEnum, View.OnClickListener listener) {
		findViewById(R.id.title_right_img_container).setVisibility(View.GONE);
		TextView rightTextView = (TextView) findViewById(R.id.title_right_txt);
		rightTextView.setVisibility(View.VISIBLE);
		if (colorEnum != -1) {
			rightTextView.setTextColor(getResources().getColor(colorEnum));
		}
		rightTextView.setText(rightText);
		rightTextView.setOnClickListener(listener);
		rightTitleText = rightTextView;
	}

	/**
	 * Works like setRightTextWithColor the other way round. It hides the text, shows the image
	 * container and puts the listener on the container rather than on the image.
	 */
	public void setRightImage(int imgRes, View.OnClickListener listener) {
		findViewById(R.id.title_right_txt).setVisibility(View.GONE);
		View imgContainer = findViewById(R.id.title_right_img_container);
		imgContainer.setVisibility(View.VISIBLE);
		imgContainer.setOnClickListener(listener);
		ImageView imageView = (ImageView) imgContainer.findViewById(R.id.title_right_img);
		imageView.setImageResource(imgRes);
		rightTitleImage = imageView;
	}

	public void close() {
		finish();
	}

	public void onBackPressed() {
		// Back pops a fragment off the back stack; with none left it closes the screen.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			super.onBackPressed();
		else
			close();
	}

	public void onDestroy() {
		super.onDestroy();
		if (eventHelper != null) {
			eventHelper.unregisterAll();
		}
	}

	/**
	 * These statics are shared by all activities, so the values from the most recently created
	 * activity win.
	 */
	public void initScreenMetrics() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
	}

	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboardOnTouch(event);
		return super.onTouchEvent(event);
	}

	public void hideKeyboardOnTouch(MotionEvent event) {
		// Only the down action counts. Because onTouchEvent receives only touches that no view
		// consumed, the keyboard hides when the user touches outside a view that handles touches.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public void finish() {
		super.finish();

		// Calling overridePendingTransition right after super.finish sets the close animation. A
		// closeEnterAnim of 0 leaves the system default.
		if (closeEnterAnim != 0)
			overridePendingTransition(closeEnterAnim, closeExitAnim);

		// peekDecorView returns null while the window has no decor yet, and the keyboard is then
		// left alone.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

/*
 * A Fragment base that keeps the inflater and container from onCreateView so that inflateContent
 * can build the layout, and provides title bar helpers that search inside that content view.
 * Observers added through listenEvent are gathered in one ObserverRegistry, created on first use,
 * and all are unregistered in onDestroy. onResume and onPause report the fragment to analytics as
 * a page, keyed by its toString.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.third.event.ObserverRegistry;
import com.umeng.analytics.MobclickAgent;

public class BaseExFragment extends Fragment {

	private View contentView;
	private LayoutInflater layoutInflater;
	private ViewGroup container;
	private ObserverRegistry eventHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		this.container = container;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void listenEvent(EventType type, EventBus.Observer observer) {
		if (eventHelper == null) {
			eventHelper = new ObserverRegistry();
		}
		eventHelper.register(type, observer);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (eventHelper != null) {
			eventHelper.unregisterAll();
		}
	}

	/**
	 * Valid only during or after onCreateView, where layoutInflater is set. The inflated view is
	 * not attached to container.
	 */
	public View inflateContent(int layoutId) {
		contentView = layoutInflater.inflate(layoutId, container, false);
		return contentView;
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Searches only the view built by inflateContent. If that was never called, contentView is
	 * null.
	 */
	public View findContentView(int id) {
		return contentView.findViewById(id);
	}

	public void setTitleCenterView(View v) {
		LinearLayout container = (LinearLayout) findContentView(R.id.title_center_container);
		container.removeAllViews();
		container.addView(v);
	}

	public void setRightImage(int imgRes, View.OnClickListener listener) {
		findContentView(R.id.title_right_txt).setVisibility(View.GONE);
		View imgContainer = findContentView(R.id.title_right_img_container);
		imgContainer.setVisibility(View.VISIBLE);
		imgContainer.setOnClickListener(listener);
		ImageView imageView = (ImageView) imgContainer.findViewById(R.id.title_right_img);
		imageView.setImageResource(imgRes);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same key, this.toString(), so each start pairs with the end for
		// the same fragment instance.
		MobclickAgent.onPageStart(this.toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.toString());
	}
}

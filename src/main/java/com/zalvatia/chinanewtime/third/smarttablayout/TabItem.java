package com.zalvatia.chinanewtime.third.smarttablayout;

import android.view.View;

/**
 * One page of a tab pager: its tab title and its view (a ViewGroup).
 */
public class TabItem {

	private final String title;
	private final View view;

	public TabItem(String title, View view) {
		this.title = title;
		this.view = view;
	}

	public CharSequence getTitle() {
		return title;
	}

	public View getView() {
		return view;
	}
}

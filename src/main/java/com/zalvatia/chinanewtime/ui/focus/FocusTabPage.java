/*
 * Base for focus tab pages: a LayoutHolder that carries the NavItem it lists, plus an onSelected
 * hook that FocusFragment calls when the pager lands on the page.
 */
package com.zalvatia.chinanewtime.ui.focus;

import android.content.Context;

import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;
import com.zalvatia.chinanewtime.module.tab.NavConfig.NavItem;

public class FocusTabPage extends LayoutHolder {
	
	private NavItem tabItem;

	public FocusTabPage(Context context, NavItem tabItem) {
		super(context);
		this.tabItem = tabItem;
	}

	public NavItem getTabItem() {
		return tabItem;
	}
	
	/**
	 * Does nothing by default; FocusLazyListPage overrides it to start its first load.
	 */
	public void onSelected(){}
}

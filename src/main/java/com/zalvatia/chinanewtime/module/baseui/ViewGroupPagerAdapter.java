/*
 * Pages a list of tab items in a ViewPager, using each item's view as the page and its title as
 * the page title. Pages are added when shown and removed when destroyed, and the page object is
 * the view itself.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvatia.chinanewtime.third.smarttablayout.TabItem;

import java.util.List;

public class ViewGroupPagerAdapter extends PagerAdapter {
	public List<TabItem> pages;
	
	public <T> ViewGroupPagerAdapter(List<T> pages) {
		// Unchecked cast: the list must hold TabItem objects, or reading a page fails with a
		// ClassCastException.
		this.pages = (List<TabItem>) pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ViewGroup) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getItemAt(position).getView();
		container.addView(view, 0);

		return view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getItemAt(position).getTitle();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	protected TabItem getItemAt(int position) {
		return pages.get(position);
	}
	
}

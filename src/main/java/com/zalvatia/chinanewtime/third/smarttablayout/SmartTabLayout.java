package com.zalvatia.chinanewtime.third.smarttablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;

/**
 * Scrolling row of tabs for a ViewPager: one tab per page, titled from the adapter's page titles,
 * drawn by TabStripView. A tap on a tab opens its page; the shown page's tab is selected and kept
 * in view. With stl_distributeEvenly the tabs share the width.
 */
public class SmartTabLayout extends HorizontalScrollView {

	private final TabStripView tabStrip;
	private final boolean distributeEvenly;
	private int tabLayoutId;
	private int tabTextViewId;
	private ViewPager viewPager;

	public SmartTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
		distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false);
		a.recycle();
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new TabStripView(context, attrs);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Each tab is made from layoutId, with its title in the TextView textViewId.
	 */
	public void setCustomTabView(int layoutId, int textViewId) {
		tabLayoutId = layoutId;
		tabTextViewId = textViewId;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
			((TextView) tab.findViewById(tabTextViewId)).setText(adapter.getPageTitle(i));
			if (distributeEvenly) {
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			tab.setSelected(i == pager.getCurrentItem());
			tabStrip.addView(tab);
		}
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				tabStrip.onPageScrolled(position, offset);
				scrollToTab(position, offset);
			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabStrip.getChildCount(); i++) {
					tabStrip.getChildAt(i).setSelected(i == position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
					scrollToTab(viewPager.getCurrentItem(), 0f);
				}
			}
		});
	}

	/**
	 * Scrolls so that the point offset of the way from tab position to the next one is centred.
	 */
	private void scrollToTab(int position, float offset) {
		View tab = tabStrip.getChildAt(position);
		if (tab == null) {
			return;
		}
		int x = tab.getLeft() + tab.getWidth() / 2 + (int) (offset * tab.getWidth());
		scrollTo(x - getWidth() / 2, 0);
	}

	/**
	 * Colors of the indicator under a tab and of the divider after it.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}
}

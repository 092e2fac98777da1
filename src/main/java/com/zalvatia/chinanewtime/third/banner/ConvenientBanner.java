package com.zalvatia.chinanewtime.third.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.third.banner.holder.BannerPageHolder;
import com.zalvatia.chinanewtime.third.banner.holder.CBViewHolderCreator;
import com.zalvatia.chinanewtime.third.banner.listener.OnItemClickListener;
import com.zalvatia.chinanewtime.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a list in a ViewPager (layout include_viewpager), with one indicator dot per page and
 * optional turning every few seconds. With canLoop (attribute canLoop, default true) and two pages
 * or more, the pages repeat in both directions. Each shown page gets its own holder and view, so
 * a loop works with any number of pages.
 */
public class ConvenientBanner extends RelativeLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	/** A looping pager holds this many rounds of the pages and starts in the middle one. */
	private static final int LOOP_ROUNDS = 200;

	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	private final List<ImageView> dots = new ArrayList<ImageView>();
	private int[] indicatorIds;
	private boolean canLoop;
	/** canLoop as it was at the last setPages, with two pages or more. */
	private boolean looping;
	private boolean turning;
	private long turningTime;
	private OnItemClickListener itemClickListener;
	private List<?> pages = new ArrayList<Object>();
	private CBViewHolderCreator<? extends BannerPageHolder<?>> holderCreator;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (turning) {
				if (pages.size() > 1) {
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
							% viewPager.getAdapter().getCount());
				}
				postDelayed(this, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
		canLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
		a.recycle();
		LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
		viewPager = (ViewPager) findViewById(R.id.cbLoopViewPager);
		indicatorLayout = (LinearLayout) findViewById(R.id.loPageTurningPoint);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position % pages.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Back to the middle round at rest, so a looping banner never reaches an end.
				int current = viewPager.getCurrentItem();
				int count = viewPager.getAdapter().getCount();
				if (state == ViewPager.SCROLL_STATE_IDLE && looping
						&& (current < pages.size() || current >= count - pages.size())) {
					viewPager.setCurrentItem(startItem() + current % pages.size(), false);
				}
			}
		});
	}

	public <T> void setPages(CBViewHolderCreator<? extends BannerPageHolder<T>> creator, List<T> data) {
		holderCreator = creator;
		pages = data;
		looping = canLoop && data.size() > 1;
		viewPager.setAdapter(new PageAdapter());
		viewPager.setCurrentItem(startItem(), false);
		setPageIndicator(indicatorIds);
	}

	/**
	 * @param ids drawable of a page's dot, then that of the shown page's dot
	 */
	public void setPageIndicator(int[] ids) {
		indicatorIds = ids;
		indicatorLayout.removeAllViews();
		dots.clear();
		if (ids == null) {
			return;
		}
		int margin = DisplayUtil.dpToPx(3);
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(margin, 0, margin, 0);
			indicatorLayout.addView(dot);
			dots.add(dot);
		}
		if (!pages.isEmpty()) {
			showDot(viewPager.getCurrentItem() % pages.size());
		}
	}

	private void showDot(int page) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(indicatorIds[i == page ? 1 : 0]);
		}
	}

	public void setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
		params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
		params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
		indicatorLayout.setLayoutParams(params);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void startTurning(long ms) {
		stopTurning();
		turning = true;
		turningTime = ms;
		postDelayed(turnTask, ms);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turnTask);
	}

	/**
	 * Takes effect on the next setPages.
	 */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public boolean isCanLoop() {
		return canLoop;
	}

	private int startItem() {
		return looping ? pages.size() * (LOOP_ROUNDS / 2) : 0;
	}

	private class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return looping ? pages.size() * LOOP_ROUNDS : pages.size();
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object instantiateItem(ViewGroup container, int position) {
			final int page = position % pages.size();
			BannerPageHolder<Object> holder = (BannerPageHolder<Object>) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.bindView(getContext(), page, pages.get(page));
			if (itemClickListener != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(page);
					}
				});
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}

/*
 * Builds the focus screen: a title bar with a search button, then a tab strip bridged to a view
 * pager whose tabs come from a server-sent nav config. onCreateView inflates the layout, wires the
 * views, shows a loading state and calls loadTabs. On success, loadTabs switches to the content
 * container and builds one page per kept nav item. The first page is a FocusListPage with a banner
 * header; the rest are FocusLazyListPage instances that load when first selected. The pages list
 * is kept in step with the tab items, so the page-change listener can notify the matching page,
 * and firstPage is held so onResume and onPause can start and stop its banner.
 */
package com.zalvatia.chinanewtime.ui.focus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseExFragment;
import com.zalvatia.chinanewtime.module.baseui.CustomFrameLayout;
import com.zalvatia.chinanewtime.module.baseui.MyViewPager;
import com.zalvatia.chinanewtime.module.baseui.ViewGroupPagerAdapter;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.NavConfig;
import com.zalvatia.chinanewtime.module.tab.NavConfig.NavItem;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.smarttablayout.SmartTabLayout;
import com.zalvatia.chinanewtime.third.smarttablayout.TabItem;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FocusFragment extends BaseExFragment {

	private CustomFrameLayout frameLayout;
	private MyViewPager viewPager;
	private SmartTabLayout tabLayout;
	private FocusListPage firstPage;
	/**
	 * Filled by the same loop in loadTabs as the tab items, so index i here is the page behind
	 * pager position i.
	 */
	private List<FocusTabPage> pages = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initViews looks its views up with findContentView, so the layout must be inflated first.
		inflateContent(R.layout.focus_fragment);

		setTitleCenterView(LayoutInflater.from(getContext()).inflate(
				R.layout.main_title_icon, null));
		setRightImage(R.drawable.z1_icon_11, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openFocusSearch(getContext());
			}
		});

		// loadTabs' callback uses frameLayout, viewPager and tabLayout, so the views are wired
		// before the request goes out.
		initViews();

		loadTabs();

		return getContentView();
	}

	private void initViews() {
		frameLayout = (CustomFrameLayout) findContentView(R.id.home_framelayout);

		viewPager = (MyViewPager) findContentView(R.id.home_vPager);
		tabLayout = (SmartTabLayout) findContentView(R.id.home_smart);
		tabLayout.setCustomTabView(R.layout.y2_custom_square_table_view,
				R.id.tv_left_tab);

		// The loading view stays up until a successful tab response; a failed response leaves it
		// showing.
		frameLayout.showView(R.id.common_loading);
	}

	private void setupPages(List<TabItem> items) {
		// 设置adapter
		viewPager.setAdapter(new ViewGroupPagerAdapter(items));

		// 监听器
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

		// 把tab和viewPager桥接
		tabLayout.setViewPager(viewPager);
	}

	// tab选择监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Before the tabs load, pages is empty and there is nothing to notify.
			if (pages.size() > 0) {
				// Position maps straight to pages because both lists skip the same nav items and
				// add the rest in the same order.
				FocusTabPage tabPage = pages.get(position);
				if (tabPage != null)
					tabPage.onSelected();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	private void loadTabs() {
		Modules.getUserApi().getTabDetails(
				new ApiClient.ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						if (response.isSuccess()) {
							frameLayout.showView(R.id.home_container);

							JSONObject json = response.getDataJson();
							NavConfig navConfig = new NavConfig(json);
							if (navConfig.getNavItems().size() > 0) {
								List<NavItem> navItems = navConfig.getNavItems();
								List<TabItem> items = new ArrayList<>();
								// Cleared so a repeated load does not leave older pages in front
								// of the new ones.
								pages.clear();
								boolean isFirst = true;
								for (NavItem item : navItems) {
									// Nav items with id 43 are left out of both pages and items,
									// which keeps the two lists aligned.
									if (item.getItemId()!=43L) {
										LogUtil.log("tmp==ID=="+item.getItemId());
										// Only the first kept item gets a FocusListPage, which
										// starts loading in its constructor; later items get lazy
										// pages that wait for onSelected.
										if (isFirst) {
											firstPage = new FocusListPage(getContext(),
													item);
											pages.add(firstPage);
											// When the tabs come after onResume, the banner starts here.
											if (isResumed())
												firstPage.resumeBanner();
											// The first tab is titled 首页 whatever the nav item's
											// own title is.
											items.add(new TabItem("首页",firstPage.getView()));
											isFirst = false;
										} else {
											FocusLazyListPage page = new FocusLazyListPage(
													getContext(), item);
											pages.add(page);
											items.add(new TabItem(item.getTitle(), page
													.getView()));
										}
									}
								}
								setupPages(items);
							}
						}
					}
				});
	}

	/**
	 * firstPage is null until the tab response arrives; the isResumed check in loadTabs covers the
	 * case where the tabs arrive after this call.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (firstPage != null)
			firstPage.resumeBanner();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (firstPage != null)
			firstPage.pauseBanner();
	}
}

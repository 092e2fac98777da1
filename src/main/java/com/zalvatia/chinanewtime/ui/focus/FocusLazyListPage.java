/*
 * Tab page listing one nav item's articles that waits until it is first selected before loading.
 * Pull-to-refresh is off and load-more is on. pageIndex starts at 1, and onLoadMore bumps it and
 * requests the next page. The page is its own response callback for every request. onResponse
 * replaces the list for page 1, appends for later pages, and turns load-more off once the list
 * reaches the reported total. On failure it either steps pageIndex back or shows a tap-to-retry
 * error.
 */
package com.zalvatia.chinanewtime.ui.focus;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.module.tab.ArticleList.Article;
import com.zalvatia.chinanewtime.module.tab.NavConfig.NavItem;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.util.Navigator;

public class FocusLazyListPage extends FocusTabPage implements
		AdapterView.OnItemClickListener, ExListView.XListViewListener, ApiClient.ResponseCallback {

	private CustomStatusListView statusListView;
	private ExListView listView;
	private FocusListAdapter adapter;

	private int pageIndex = 1;
	/**
	 * Set false after the first selection so later selections do not reload.
	 */
	private boolean firstLoad = true;

	public FocusLazyListPage(Context context, NavItem tabItem) {
		super(context, tabItem);
		setLayout(R.layout.focusfragment_home);

		initViews();
	}

	private void initViews() {
		statusListView = (CustomStatusListView) findViewById(R.id.focushome_listview);
		listView = statusListView.getExListView();
		listView.setXListViewListener(this);
		listView.setHeaderText("下拉刷新", "正在刷新");
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);

		listView.setDivider(new ColorDrawable(getContext().getResources()
				.getColor(R.color.fengexian_gray)));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(this);

		adapter = new FocusListAdapter(getContext(), null);
		listView.setAdapter(adapter);
		// The loading view shows until the first response, which arrives only after the page is
		// selected.
		statusListView.showLoading();
	}

	@Override
	public void onSelected() {
		super.onSelected();
		// The first selection triggers the initial fetch; later selections do nothing.
		if (firstLoad) {
			onRefresh();
			firstLoad = false;
		}
	}

	@Override
	public void onRefresh() {
		// Requests whatever page pageIndex holds; on the first selection that is 1.
		Modules.getUserApi()
				.getTabArticleList(getTabItem().getItemId(), pageIndex, App.userId, this);
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		Modules.getUserApi()
				.getTabArticleList(getTabItem().getItemId(), pageIndex, App.userId, this);
	}

	@Override
	public void onResponse(ApiResponse response) {
		// One callback serves both refresh and load-more, so both indicators are stopped
		// regardless of which request finished.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (response.isSuccess()) {
			ArticleList articleList = new ArticleList();
			articleList.parse(response.getDataString());

			if (articleList.getArticles().size() > 0) {
				if (pageIndex == 1) {
					adapter.setItems(articleList.getArticles());
				} else {
					adapter.addItems(articleList.getArticles());
				}

				// For example, with a total of 25 and 10 articles per page, the third page brings
				// the count to 25 and load-more turns off.
				if (adapter.getItems().size() >= articleList.getTotalSize())
					listView.setPullLoadEnable(false);

				statusListView.showExListView();
			} else {
				// An empty first page shows the no-data text; an empty later page just ends
				// paging.
				if (pageIndex == 1) {
					statusListView.showNoDataText("没有内空！");
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		} else {
			// If articles are already shown, a failure toasts, resets the footer and steps the page
			// back, so the next pull asks for it again. Otherwise the list is replaced by a
			// tap-to-retry error that shows loading and requests again.
			if (adapter.getItems() != null && adapter.getItems().size() > 0) {
				ToastUtils.showShort("请求失败，请检查您的网络");
				listView.getFooterView().reset();
				pageIndex--;
			} else {
				statusListView.showNetError("点击刷新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						statusListView.showLoading();
						onRefresh();
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the clicked view's adapter; a null item opens nothing.
		Article item = (Article) parent.getAdapter().getItem(position);
		if (item != null) {
			Navigator.openArticle(getContext(), item);
		}
	}
}

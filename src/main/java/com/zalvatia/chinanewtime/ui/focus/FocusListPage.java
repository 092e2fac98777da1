/*
 * First focus tab: an article list with a FocusHeadView banner header, which requests page 1 in
 * its constructor instead of waiting for selection. Paging and the response handling match the
 * lazy page: pageIndex starts at 1, onLoadMore advances it, page 1 replaces the list, later pages
 * append, and load-more stops at the reported total. resumeBanner and pauseBanner forward to the
 * header's auto-play and are called by FocusFragment as it resumes and pauses.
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

public class FocusListPage extends FocusTabPage implements View.OnClickListener,
		AdapterView.OnItemClickListener, ExListView.XListViewListener, ApiClient.ResponseCallback {

	private FocusHeadView headView;

	private CustomStatusListView statusListView;
	private ExListView listView;
	private FocusListAdapter adapter;

	/**
	 * The page the next request asks for; the next onLoadMore adds 1, and a failed request with
	 * items on screen subtracts 1 again.
	 */
	private int pageIndex = 1;

	public FocusListPage(Context context, NavItem tabItem) {
		super(context, tabItem);
		setLayout(R.layout.focusfragment_home);
		
		initViews();
		
		// Runs after initViews because onResponse uses listView and adapter.
		onRefresh();
	}

	private void initViews() {
		// Creating the header also sends its banner and periodical requests.
		headView = new FocusHeadView(getContext());

		statusListView = (CustomStatusListView) findViewById(R.id.focushome_listview);
		listView = statusListView.getExListView();
		listView.setXListViewListener(this);
		listView.setHeaderText("下拉刷新", "正在刷新");
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);

		listView.setDivider(new ColorDrawable(getContext().getResources()
				.getColor(R.color.fengexian_gray)));
		listView.setDividerHeight(1);
		// The header sits above the articles, so it scrolls with them and shares the list's
		// divider styling.
		listView.addHeaderView(headView.getView());

		adapter = new FocusListAdapter(getContext(), null);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}

	public void resumeBanner() {
		// Null-guarded because the fragment may call this before the header exists.
		if (headView != null)
			headView.startAutoPlay();
	}

	public void pauseBanner() {
		if (headView != null)
			headView.stopAutoPlay();
	}

	@Override
	public void onRefresh() {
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
				// An empty first page shows the no-data text; an empty later page only ends
				// paging.
				if (pageIndex == 1) {
					statusListView.showNoDataText("没有内空！");
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		} else {
			// If articles are already shown, a failure only toasts, resets the footer and steps the
			// page back, so the next pull asks for the failed page again. If there are none, the
			// whole list gives way to a tap-to-retry error.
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
		// Looks the item up through the clicked view's adapter with the raw position; a null item
		// opens nothing.
		Article item = (Article) parent.getAdapter().getItem(position);
		if (item != null) {
			Navigator.openArticle(getContext(), item);
		}
	}
}

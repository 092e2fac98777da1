/*
 * Searches articles by the keyword typed in and pages the results into a pull-to-load list. The
 * search button stores the keyword, resets page to 1 and calls onRefresh; the list footer calls
 * onLoadMore, which raises page before asking for it. Both send the request with this activity as
 * the callback. onResponse replaces the list on page 1 and appends after that, and turns loading
 * off once the list holds the reported total. Tapping a row opens that article.
 */
package com.zalvatia.chinanewtime.ui.search;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.ui.focus.FocusListAdapter;
import com.zalvatia.chinanewtime.util.Navigator;

/**
 * 搜索界面
 */
public class FocusSearchAct extends BaseAct implements AdapterView.OnItemClickListener, ExListView.XListViewListener, ApiClient.ResponseCallback {

	private EditText searchEdit;
	private CustomStatusListView statusListView;
	private ExListView listView;

	private FocusListAdapter adapter;
	/**
	 * Keyword of the current search; every page request sends it.
	 */
	private String keyword;
	/**
	 * One-based number of the page last requested. onLoadMore raises it before the request, and a
	 * failed later page lowers it again.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focussearch_act);
		setTitleCenterContainer(LayoutInflater.from(this).inflate(R.layout.main_title_icon,null));
		showBackButton(R.id.back_view);
		initViews();
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.focussearch_edit);

		findViewById(R.id.focussearch_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key=searchEdit.getText().toString();
				if (TextUtils.isEmpty(key))
					ToastUtils.showShort("请输入搜索内容！");
				else {
					// A new keyword starts again from page 1, with paging on.
					keyword=key;
					page=1;
					listView.setPullLoadEnable(true);
					onRefresh();
					statusListView.showLoading();
				}
			}
		});
		statusListView = (CustomStatusListView) findViewById(R.id.focussearch_listview);
		listView = statusListView.getExListView();
		listView.setXListViewListener(this);
		listView.setHeaderText("下拉刷新","正在刷新");
		listView.setOnItemClickListener(this);

		// Pull to refresh is off, so only the search button starts a search over; load-more stays
		// on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.fengexian_gray)));
		listView.setDividerHeight(1);
		// The adapter starts with no items, which is why onResponse checks its items for null.
		adapter = new FocusListAdapter(this, null);
		listView.setAdapter(adapter);
	}




	@Override
	public void onRefresh() {
		// Requests whatever page currently holds. The search button sets it to 1 first, and the
		// retry button in onResponse asks for the same page again.
		Modules.getUserApi().searchTitleTag(page, App.userId, keyword, this);
	}

	@Override
	public void onLoadMore() {
		page++;
		Modules.getUserApi().searchTitleTag(page, App.userId, keyword, this);
	}

	@Override
	public void onResponse(ApiResponse rsp) {
		// Both indicators are stopped because the response may answer either a refresh or a
		// load-more.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (rsp.isSuccess()) {
			ArticleList list = new ArticleList();
			list.parse(rsp.getDataString());
			if (list.getArticles().size() > 0) {
				if (page == 1) {
					adapter.setItems(list.getArticles());
				} else {
					adapter.addItems(list.getArticles());
				}
				// With a total of 25 and pages of 10, 10 and 5, the adapter reaches 25 after the
				// third page and load-more is switched off.
				if (adapter.getItems().size() >= list.getTotalSize()) {
					listView.setPullLoadEnable(false);
				}
				statusListView.showExListView();
			} else {
				// An empty first page means no results; an empty later page only means the end was
				// reached.
				if (page == 1) {
					statusListView.showNoDataText("没有内空！");
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		} else {
			// The full-screen error with retry appears for a keyword's first page or when nothing is
			// listed. Otherwise the list stays, and the footer and page are reset so the failed page
			// can be tried again.
			if (page == 1 || adapter.getItems() == null || adapter.getItems().size() <= 0) {
				statusListView.showNetError("点击刷新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						statusListView.showLoading();
						onRefresh();
					}
				});
			} else {
				ToastUtils.showShort("请求失败，请检查您的网络");
				listView.getFooterView().reset();
				page--;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows come from the adapter as articles; a null item is ignored.
		ArticleList.Article article = (ArticleList.Article) parent.getAdapter().getItem(position);
		if (article != null) {
			Navigator.openArticle(this, article);
		}
	}
}

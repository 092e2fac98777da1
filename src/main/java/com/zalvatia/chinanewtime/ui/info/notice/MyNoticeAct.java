/*
 * Shows the user's notices as a paged list that loads more on an upward pull and opens a detail
 * screen on tap. onCreate builds the list, then onRefresh requests page pageIndex from the user
 * API with this activity as the callback; onLoadMore advances pageIndex first. Every reply lands
 * in onResponse, which replaces the adapter's items for page 1 and appends them for later pages.
 * It also switches the status view between the list, a no-data text and a retry error. pageIndex
 * is the state shared between requests and replies.
 */
package com.zalvatia.chinanewtime.ui.info.notice;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.center.notice.NoticeList;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.util.Navigator;

public class MyNoticeAct extends BaseAct implements AdapterView.OnItemClickListener, ExListView.XListViewListener, ApiClient.ResponseCallback {

	private NoticeAdapter adapter;
	private CustomStatusListView statusListView;
	private ExListView listView;
	/**
	 * 1-based number of the last page requested; onResponse reads it to tell a first page from an
	 * appended one.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mynotice_act);
		this.showBackButtonWithTitle(R.id.back_view,"我的通知");
		initViews();
		onRefresh();
	}

	private void initViews() {
		this.statusListView = (CustomStatusListView)this.findViewById(R.id.mynotice_listview);
		this.listView=statusListView.getExListView();

		// Action
		this.listView.setXListViewListener(this);
		this.listView.setHeaderText("下拉刷新", "正在刷新");
		// Only load-more paging is offered here; pull-down refresh stays off.
		this.listView.setPullRefreshEnable(false);
		this.listView.setPullLoadEnable(true);

		// List
		this.listView.setDivider(new ColorDrawable(getResources().getColor(R.color.fengexian_gray)));
		this.listView.setDividerHeight(1);
		this.listView.setOnItemClickListener(this);

		// Starts with no items, so onResponse allows getItems() to be null before the first page
		// arrives.
		adapter = new NoticeAdapter(this, null);
		this.listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		Modules.getUserApi().getOfficialList(pageIndex, this);
	}

	@Override
	public void onLoadMore() {
		++pageIndex;
		Modules.getUserApi().getOfficialList(pageIndex, this);
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Both stop calls come first so the list's progress indicator ends whatever the reply is.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (response.isSuccess()) {
			NoticeList noticeList = new NoticeList();
	        noticeList.parse(response.getDataString());
			if (noticeList.getNotices().size() > 0) {
				if (pageIndex == 1) {
					adapter.setItems(noticeList.getNotices());
				} else {
					adapter.addItems(noticeList.getNotices());
				}

				// Load-more is turned off once the shown items reach the server's total, e.g. 20
				// shown of a total of 20.
				if (adapter.getItems().size() >= noticeList.getTotalSize()) {
					listView.setPullLoadEnable(false);
				}
				statusListView.showExListView();
			} else {
				// An empty first page means there is nothing to show; an empty later page means
				// the end was reached.
				if(pageIndex == 1){
					statusListView.showNoDataText("没有内空！");
				}else{
					listView.setPullLoadEnable(false);
				}
			}
		} else if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
        	statusListView.showNetError("点击刷新", new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					statusListView.showLoading();
					onRefresh();
				}
        	});
        } else {
        	ToastUtils.showShort("请求失败，请检查您的网络");
        	 listView.getFooterView().reset();
        	// the next pull asks for the failed page again
        	pageIndex--;
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoticeList.Notice notice = (NoticeList.Notice) parent.getAdapter().getItem(position);

		if(notice != null){
			Navigator.openNoticeDetail(this, notice);
		}

	}


}

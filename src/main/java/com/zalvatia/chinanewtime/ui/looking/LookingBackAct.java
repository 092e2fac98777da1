/*
 * Shows a paged grid of past periodicals for App.userId. onCreate builds the list and sends the
 * first request, and each pull-up raises page and requests the next one. Every reply arrives in
 * onResponse through the same callback. onResponse replaces the adapter items for page 1 and
 * appends them for later pages, then turns load-more off once the adapter holds the server's
 * total. The page field is the state shared between the load triggers and the reply handler.
 */
package com.zalvatia.chinanewtime.ui.looking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.third.util.ToastUtils;

/**
 * 往期回顾Act
 */
public class LookingBackAct extends BaseAct implements ExListView.XListViewListener, ApiClient.ResponseCallback {

    private CustomStatusListView statusListView;
    private ExListView listView;
    private LookingBackAdapter adapter;
    /**
     * The 1-based page of the last request. onLoadMore raises it before requesting, and a failed
     * load with items on screen lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookingback_act);
        setTitleCenterContainer(LayoutInflater.from(this).inflate(R.layout.main_title_icon, null));
        showBackButton(R.id.back_view);
        initViews();
        onRefresh();
    }

    /**
     * init view and component
     */
    private void initViews() {
        statusListView =(CustomStatusListView)findViewById(R.id.lookingback_listview);
        listView = statusListView.getExListView();
        listView.setXListViewListener(this);
        listView.setHeaderText("下拉刷新" ,"正在刷新");
        // Only pull-up paging is used. With pull-down off, onRefresh is reached only from onCreate
        // and the error retry.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        adapter = new LookingBackAdapter(this,null);
        listView.setAdapter(adapter);
        statusListView.showLoading();//显示加载中
    }

    @Override
    public void onRefresh() {
        Modules.getUserApi().getReviewPeriodicalsList(page,App.userId,this);
    }

    @Override
    public void onLoadMore() {
        page ++;
        Modules.getUserApi().getReviewPeriodicalsList(page,App.userId,this);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Both indicators are stopped first, so the list leaves its loading state whatever the
        // outcome.
        listView.stopRefresh();
        listView.stopLoadMore();
        if(response.isSuccess()){
            PeriodicalList list = new PeriodicalList();
            list.parse(response.getDataString());
            if(list.getPeriodicals().size() > 0){
                if(page == 1){
                    adapter.setItems(list.getPeriodicals());
                }else{
                    adapter.addItems(list.getPeriodicals());
                }
                // Compares the items held against the server total, e.g. holding 20 of a total of
                // 20 ends paging.
                if(adapter.getItems().size() >= list.getTotalSize()){
                    listView.setPullLoadEnable(false);
                }
                statusListView.showExListView();
            }else{
                // An empty first page means there is nothing to show; an empty later page only
                // means paging is over.
                if(page == 1){
                    statusListView.showNoDataText("没有内空！");
                }else{
                    listView.setPullLoadEnable(false);
                }
            }
        }else{
            // With items already on screen, a failure keeps them and only reports it; with none,
            // the whole list is replaced by a tappable error view.
            if(adapter.getItems() != null && adapter.getItems().size() > 0){
                ToastUtils.showShort("请求失败，请检查您的网络");
                // Resetting the footer lets the user pull again. page then drops by one, e.g. a
                // failed page 3 goes back to 2, so the next onLoadMore asks for 3 again.
                listView.getFooterView().reset();
                // the next pull asks for the failed page again
                page--;
            }else{
                statusListView.showNetError("点击刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusListView.showLoading();
                        // The retry switches back to the loading view and re-requests the current
                        // page through onRefresh.
                        onRefresh();
                    }
                });
            }
        }
    }
}

/*
 * Pages through the hot magazines into a HotMoreGridAdapter inside an ExListView that has
 * load-more enabled and pull-to-refresh off. The activity is its own response callback, so the
 * first load, each load-more and each retry all arrive in onResponse. There pageIndex decides
 * whether to replace or append the items and when to stop paging.
 */
package com.zalvatia.chinanewtime.ui.magazine.hot;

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
import com.zalvatia.chinanewtime.module.tab.KeepPeriodicals;
import com.zalvatia.chinanewtime.third.util.ToastUtils;

/**
 * 杂志界面最热更多
 */
public class MagazineHotMoreAct extends BaseAct implements ExListView.XListViewListener, ApiClient.ResponseCallback {
    private CustomStatusListView statusListView;
    private ExListView exListView;
    private HotMoreGridAdapter adapter;
    /**
     * One-based page to request; onLoadMore advances it and onResponse rolls it back when a later
     * page fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazinehot_act);
        setTitleCenterContainer(LayoutInflater.from(this)
                .inflate(R.layout.main_title_icon, null));
        showBackButton(R.id.back_view);
        initViews();
        onRefresh();
    }

    private void initViews() {
        statusListView = (CustomStatusListView) findViewById(R.id.magazinehot_listview);
        exListView = statusListView.getExListView();
        exListView.setXListViewListener(this);
        exListView.setHeaderText("下拉刷新", "正在刷新");
        // Only load-more is turned on; it is switched off again once the last page is reached.
        exListView.setPullRefreshEnable(false);
        exListView.setPullLoadEnable(true);
        adapter = new HotMoreGridAdapter(this, null);
        exListView.setAdapter(adapter);
        statusListView.showLoading();
    }

    @Override
    public void onRefresh() {
        // Requests the page at the current pageIndex without resetting it, which is page 1 on the
        // first load.
        Modules.getUserApi().getHotMagazine(App.userId,
                pageIndex, this);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        Modules.getUserApi().getHotMagazine(App.userId, pageIndex, this);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Both indicators are stopped on every response, since the shared callback does not know
        // whether a refresh or a load-more triggered it.
        exListView.stopRefresh();
        exListView.stopLoadMore();
        if (response.isSuccess()) {
            KeepPeriodicals keepPeriodicals = new KeepPeriodicals();
            keepPeriodicals.parse(response.getDataString());
            if (keepPeriodicals.getKeepPeriodicalList().size() > 0) {
                if (pageIndex == 1) {
                    adapter.setItems(keepPeriodicals.getKeepPeriodicalList());
                } else {
                    adapter.addItems(keepPeriodicals
                            .getKeepPeriodicalList());
                }
                // Paging stops once the list holds the reported total. For instance, if pages hold
                // 10 and the total is 25, the third page brings the list to 25 and load-more is
                // disabled.
                if (adapter.getItems().size() >= keepPeriodicals
                        .getTotalSize()) {
                    exListView.setPullLoadEnable(false);
                }
                statusListView.showExListView();

            } else {
                // An empty first page means there is nothing to show; an empty later page just
                // ends paging.
                if (pageIndex == 1) {
                    statusListView.showNoDataText("没有内空！");
                } else {
                    exListView.setPullLoadEnable(false);
                }
            }
        } else {
            // With items already shown, a failure keeps the grid and only shows a toast and resets
            // the footer. With nothing shown, the error view replaces the list, and tapping it
            // reloads.
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                ToastUtils.showShort("请求失败，请检查您的网络");
                exListView.getFooterView().reset();
                // the next pull asks for the failed page again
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

}

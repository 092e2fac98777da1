/*
 * Shows a periodical's introduction as a list header above a paged list of review periodicals. The
 * header is built from the MagazineInfo passed in the launch intent. The list pages the same way
 * as the looking-back screen: onLoadMore raises page, and onResponse sets or appends items. The
 * static lastInstance lets onCreate finish the previous introduction screen before this one is
 * shown, and onDestroy releases it.
 */
package com.zalvatia.chinanewtime.ui.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.magazine.MagazineInfo;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.ToastUtils;

/**
 * 杂志介绍
 */
public class MagazineIntroductionAct extends BaseAct implements ExListView.XListViewListener, ApiClient.ResponseCallback {

    private CustomStatusListView statusList;
    private ExListView listView;
    private MagazineIntroHead introHeader;
    private MagazineIntroFooterAdapter adapter;
    /**
     * Static reference to the newest instance until it is destroyed; opening another one finishes
     * it, so at most one stays open.
     */
    private static BaseAct lastInstance = null;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the older introduction screen is closed as this one
        // starts.
        finishPrevious();
        setContentView(R.layout.magazinelntroduction_act);
        showBackButtonWithTitle(R.id.back_view, "杂志介绍");
        initViews();
        onRefresh();
    }
    private void initViews() {
        //接收intent数据，并加载展示
        Intent intent = getIntent();
        //获取封装过的杂志
        MagazineInfo magazineInfo = (MagazineInfo) intent
                .getSerializableExtra("introduction");
        //取出来的杂志加载进头布局
        introHeader = new MagazineIntroHead(this, magazineInfo);
        statusList =(CustomStatusListView)findViewById(R.id.magazineIntroduction_listview);
        listView = statusList.getExListView();
        listView.setPullRefreshEnable(false);//关闭刷新
        listView.setPullLoadEnable(true);//开启加载
        listView.setXListViewListener(this);//回调xListView的RefreshListener和onLoadMore
        adapter = new MagazineIntroFooterAdapter(this,null);
        listView.setAdapter(adapter); //添加底部adappter
        listView.addHeaderView(introHeader.getView());//打开头布局
    }

    @Override
    public void onRefresh() {
        Modules.getUserApi().getReviewPeriodicalsList(page, App.userId, this);
    }

    @Override
    public void onLoadMore() {
        page ++;
        Modules.getUserApi().getReviewPeriodicalsList(page, App.userId, this);
    }
    @Override
    public void onResponse(ApiResponse response) {
        listView.stopRefresh();
        listView.stopLoadMore();
        if(response.isSuccess()){
            PeriodicalList list = new PeriodicalList();
            list.parse(response.getDataString());
            if(list.getPeriodicals().size() > 0){
                // Page 1 replaces the items and later pages append. Paging stops once the adapter
                // holds the server's total, e.g. 30 of 30.
                if(page == 1){
                    adapter.setItems(list.getPeriodicals());
                }else{
                    adapter.addItems(list.getPeriodicals());
                }
                if(adapter.getItems().size() >= list.getTotalSize()){
                    listView.setPullLoadEnable(false);
                }
                statusList.showExListView();
            }else{
                    // An empty first page leaves the list as it is; only an empty later page ends
                    // paging.
                    if (page > 1) {
                        listView.setPullLoadEnable(false);
                    }
            }
        }else{
            // With items shown, a failure keeps them, resets the footer and rolls page back, e.g.
            // a failed page 4 goes back to 3 so the next pull asks for 4. With none, the list
            // gives way to a tappable error view that retries.
            if(adapter.getItems() != null && adapter.getItems().size() > 0){
                ToastUtils.showShort("请求失败，请检查您的网络");
                listView.getFooterView().reset();
                // the next pull asks for the failed page again
                page--;
            }else{
                statusList.showNetError("点击刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusList.showLoading();
                        onRefresh();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed screen is no longer held.
        if (lastInstance == this)
            lastInstance = null;
    }

    private void finishPrevious(){
        if(lastInstance != null){
            // A failure to finish the old screen is logged, and this screen still becomes
            // lastInstance.
            try{
                lastInstance.finish();
            }catch (Exception e){
                LogUtil.logException(e);
            }
        }
        lastInstance = this;
    }
}

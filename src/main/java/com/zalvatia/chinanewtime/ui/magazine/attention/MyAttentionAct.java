/*
 * Shows the current user's followed magazines in the four-per-row grid of AttentionGridAdapter.
 * The list is loaded once on creation and again whenever an MT_Update_FavsMagazine event is posted
 * on the EventBus. loadFavs moves the status view between the loading, list, empty and
 * network-error states.
 */
package com.zalvatia.chinanewtime.ui.magazine.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventMessage;
import com.zalvatia.chinanewtime.third.event.EventType;

public class MyAttentionAct extends BaseAct implements EventBus.Observer {

    private CustomStatusListView statusListView;
    private ListView listView;
    private AttentionGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazinehot_act);
        setTitleCenterContainer(LayoutInflater.from(this)
                .inflate(R.layout.main_title_icon, null));
        showBackButton(R.id.back_view);
        // Registered in onCreate and removed in onDestroy, so the bus holds this activity only
        // while it exists.
        EventBus.getInstance().addObserver(
                EventType.MT_Update_FavsMagazine, this);
        initViews();

        loadFavs();
    }

    private void initViews() {
        statusListView = (CustomStatusListView) findViewById(R.id.magazinehot_listview);
        listView = statusListView.getListView();
        // The adapter starts with a null list, which getCount reports as zero rows until loadFavs
        // calls setItems.
        adapter = new AttentionGridAdapter(this, null);
        listView.setAdapter(adapter);
        statusListView.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver(this);
    }

    @Override
    public void listenEvent(EventType type, EventMessage msg) {
        switch (type) {
            case MT_Update_FavsMagazine:
                loadFavs();
                break;
        }
    }

    private void loadFavs() {
        // Each success replaces the adapter's list wholesale rather than appending, so a reload
        // after an event shows the server's current set.
        Modules.getUserApi().getFocus(App.userId,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.isSuccess()) {
                            PeriodicalList list = new PeriodicalList();
                            list.parse(response.getDataString());
                            if (list.getPeriodicals().size() > 0) {
                                adapter.setItems(list.getPeriodicals());
                                statusListView.showListView();
                            } else {
                                // An empty result shows the no-data text in place of the grid.
                                statusListView.showNoDataText("没有关注！");
                            }
                        } else {
                            // On failure the error view offers a tap that returns to the loading
                            // state and requests the list again.
                            statusListView.showNetError("点击刷新",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            statusListView.showLoading();
                                            loadFavs();
                                        }
                                    });
                        }
                    }
                });
    }
}

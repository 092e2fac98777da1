/*
 * Lists the logged-in user's favourite articles. onCreateView sets up the list and adapter,
 * subscribes this fragment to the favourites-changed and login events, and calls loadFavs. Each
 * event, and each retry tap, runs loadFavs again. loadFavs either asks the user to log in, or
 * fetches favourites for App.userId and fills the adapter. Tapping a row copies the article into
 * the article screen's type and opens it.
 */
package com.zalvatia.chinanewtime.ui.favs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.article.ArticleList;
import com.zalvatia.chinanewtime.module.baseui.BaseExFragment;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventMessage;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.util.Navigator;

/**
 * 收藏: the logged-in user's favourite articles, reloaded when a favourite or the login changes.
 */
public class CollectionFragment extends BaseExFragment implements EventBus.Observer, AdapterView.OnItemClickListener {

    private CustomStatusListView statusListView;
    private CollectionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateContent(R.layout.collection_fragment);
        setTitleCenterView(LayoutInflater.from(getContext()).inflate(R.layout.main_title_icon, null));
        // Both subscriptions deliver to this fragment's listenEvent, so a login made elsewhere
        // refreshes this list.
        listenEvent(EventType.MT_Update_Favs, this);
        listenEvent(EventType.MT_App_Login, this);

        statusListView = (CustomStatusListView) findContentView(R.id.collection_listview);
        ExListView listView = statusListView.getExListView();
        // Pull-to-refresh and load-more are both off, so the rows change only when loadFavs fills
        // the adapter.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.fengexian_gray)));
        listView.setDividerHeight(1);
        adapter = new CollectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadFavs();
        return getContentView();
    }

    /**
     * 收藏按用户保存, 未登录时提示登录
     */
    private void loadFavs() {
        // When logged out, no request is sent and the error view's tap opens login; the later
        // login event then calls loadFavs again.
        if (!App.isLoggedIn) {
            statusListView.showError("登录后才能查看收藏", "点击登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openLogin(getActivity());
                }
            });
            return;
        }
        statusListView.showLoading();
        Modules.getUserApi().searchUserFavorites(App.userId, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // On failure, the error view's tap reruns loadFavs from the top, including the
                // login check.
                if (!response.isSuccess()) {
                    statusListView.showNetError("点击刷新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFavs();
                        }
                    });
                    return;
                }
                ArticleList list = new ArticleList();
                list.parse(response.getDataString());
                // The adapter gets the parsed list even when it is empty; only the status view
                // differs, with rows for one or more items and the no-data text for zero.
                adapter.setItems(list.getItems());
                if (list.getItems().size() > 0) {
                    statusListView.showExListView();
                } else {
                    statusListView.showNoDataText("没有收藏！");
                }
            }
        });
    }

    @Override
    public void listenEvent(EventType eventType, EventMessage eventMessage) {
        // The event type and message are not read; every event simply reloads.
        loadFavs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the clicked AdapterView's own adapter at the given position; a
        // null item does nothing.
        ArticleList.Article item = (ArticleList.Article) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // 文章页读取的是 module.tab 的文章; 收藏中的文章都已收藏
        com.zalvatia.chinanewtime.module.tab.ArticleList.Article article = new com.zalvatia.chinanewtime.module.tab.ArticleList.Article();
        // Only the id, title, image and URL are carried over; the description and create time
        // shown in the row are not passed on.
        article.setArticleId(item.getArticleId());
        article.setTitle(item.getTitle());
        article.setImgUrl(item.getImgUrl());
        article.setUrl(item.getUrl());
        article.setUserKeeps(1);
        Navigator.openArticle(getActivity(), article);
    }

    private class CollectionAdapter extends BaseListAdapter<ArticleList.Article> {

        CollectionAdapter() {
            // The second argument is null; rows only appear once loadFavs calls setItems.
            super(getActivity(), null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when none is offered for reuse, and every field is
            // rewritten each time, so a reused row never keeps its old text.
            if (convertView == null) {
                convertView = inflateItem(R.layout.collection_item);
            }
            ArticleList.Article item = getItem(position);
            ((TextView) convertView.findViewById(R.id.collection_item_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.collection_item_desc)).setText(item.getDescription());
            ((TextView) convertView.findViewById(R.id.collection_item_time)).setText(item.getCreateTime());
            // Shows the row's thumbnail from the article's image URL, passing the small album
            // drawable as the default.
            Modules.getUserApi().showThumbnail((ImageView) convertView.findViewById(R.id.collection_item_head),
                    item.getImgUrl(), R.drawable.ic_album_default_small);
            return convertView;
        }
    }
}

/*
 * Builds the magazine tab from three independent requests started in loadContent: banner ads, the
 * user's followed periodicals and hot periodicals. Each request fills its own section when its
 * reply arrives. The banner ads are also kept in bannerAds so a banner tap can be mapped back to
 * its ad. loadFavs reloads the followed section at start and whenever an MT_Update_FavsMagazine
 * event is delivered, and the banner turns only between onResume and onPause. Taps on either
 * horizontal list open the introduction of the tapped periodical.
 */
package com.zalvatia.chinanewtime.ui.magazine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.ad.AdList;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseExFragment;
import com.zalvatia.chinanewtime.module.baseui.HorizontalListView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.module.tab.KeepPeriodicals;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.third.banner.ConvenientBanner;
import com.zalvatia.chinanewtime.third.banner.holder.CBViewHolderCreator;
import com.zalvatia.chinanewtime.third.banner.listener.OnItemClickListener;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventMessage;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.third.util.StringUtils;
import com.zalvatia.chinanewtime.ui.focus.adapter.BannerHolder;
import com.zalvatia.chinanewtime.util.DisplayUtil;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志
 */
public class MagazineFragment extends BaseExFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnItemClickListener, EventBus.Observer {

    private ConvenientBanner banner;
    private LinearLayout favsLayout;
    private TextView favsMore;
    private HorizontalListView favsList;
    private MagazineFavsAdapter favsAdapter;
    private TextView hotMore;
    private HorizontalListView hotList;
    private MagazineHotAdapter hotAdapter;
    /**
     * Backing list of the banner pages. It is cleared and refilled in place, so banner positions
     * and onItemClick positions refer to the same items.
     */
    private List<AdList.AdItem> bannerAds = new ArrayList<>(); // 轮播

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateContent(R.layout.magazine_fragment);
        setTitleCenterView(LayoutInflater.from(getContext()).inflate(R.layout.main_title_icon, null));
        // Registered before loading, so a follow change reported later reloads the followed list
        // through listenEvent.
        listenEvent(EventType.MT_Update_FavsMagazine,this);
        initViews();
        loadContent();
        return getContentView();
    }

    /**
     * 初始化组件
     */
    private void initViews(){

        banner = (ConvenientBanner)findContentView(R.id.magazine_banner);
        favsLayout = (LinearLayout)findContentView(R.id.magazine_favs_lin);
        favsMore = (TextView)findContentView(R.id.magazine_favs_more);
        favsList = (HorizontalListView)findContentView(R.id.magazine_favs_horlistview);

        // Both adapters start with no items and are filled from the request replies.
        favsAdapter = new MagazineFavsAdapter(getContext(),null);

        favsList.setAdapter(favsAdapter);
        favsMore.setOnClickListener(this);
        // Both lists use this fragment as their item listener; onItemClick tells them apart by the
        // parent view's id.
        favsList.setOnItemClickListener(this);

        hotMore = (TextView)findContentView(R.id.magazine_hot_more);
        hotList = (HorizontalListView)findContentView(R.id.magazine_hot_horlistview);
        hotAdapter = new MagazineHotAdapter(getContext(),null);


        hotList.setAdapter(hotAdapter);
        hotMore.setOnClickListener(this);
        hotList.setOnItemClickListener(this);

        //让轮播图的高度为宽度的0.5
        LinearLayout.LayoutParams clLP =new LinearLayout .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getWidthByRatio(0.5, DisplayUtil.dpToPx(45.0F)));
        banner.setLayoutParams(clLP);
        banner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Banner taps arrive in the onItemClick overload that takes only an int position, separate
        // from the list overload.
        banner.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.magazine_favs_more:
                Navigator.openMyAttention(getContext());
                break;
            case R.id.magazine_hot_more:
                Navigator.openMagazineHotMore(getContext());//打开更多热门关注
                break;

        }

    }

    /**
     * 加载内容
     */
    private void loadContent(){

        Modules.getUserApi().getMagazineBannerAds(new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if(response.isSuccess()){
                    // A successful reply first shows the banner, then hides it again if it holds
                    // no ads; a failed reply hides it.
                    banner.setVisibility(View.VISIBLE);
                    AdList list = new AdList();
                    list.parse(response.getDataString());
                    if(list.getItems().size() > 0){
                        bannerAds.clear();
                        bannerAds.addAll(list.getItems());
                        banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                            @Override
                            public BannerHolder createHolder() {
                                return new BannerHolder();
                            }
                        },bannerAds);
                    }else{
                        banner.setVisibility(View.GONE);
                    }
                }else{
                    banner.setVisibility(View.GONE);
                }
            }
        });
        // Followed periodicals are loaded through loadFavs so the event handler can reload just
        // that section.
        loadFavs();

        // The three requests are not chained. Their replies may arrive in any order, and each
        // reply touches only its own section.
        Modules.getUserApi().getHotMagazine(App.userId, 1L, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if(response.isSuccess()){
                    KeepPeriodicals keepPeriodicals = new KeepPeriodicals();
                    keepPeriodicals.parse(response.getDataString());
                    // An empty or failed hot reply leaves the hot list as it was.
                    if(keepPeriodicals.getKeepPeriodicalList().size() > 0){
                        hotAdapter.setItems(keepPeriodicals.getKeepPeriodicalList());
                    }
                }
            }
        });
    }

    /**
     * 加载收藏杂志
     */
    private void loadFavs(){
        Modules.getUserApi().getFocus(App.userId,new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if(response.isSuccess()){
                    PeriodicalList list = new PeriodicalList();
                    list.parse(response.getDataString());
                    // The section header and its list are shown or hidden together; a failed reply
                    // leaves them in their current state.
                    if(list.getPeriodicals().size() > 0){
                        favsLayout.setVisibility(View.VISIBLE);
                        favsList.setVisibility(View.VISIBLE);
                        favsAdapter.setItems(list.getPeriodicals());
                    }else{
                        favsLayout.setVisibility(View.GONE);
                        favsList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void listenEvent(EventType eventType, EventMessage eventMessage) {
        // Only the followed-list update event is handled; other event types do nothing.
        switch (eventType){
            case MT_Update_FavsMagazine:
                loadFavs();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning runs only while the fragment is resumed, since onPause stops it; 5000 is
        // the interval passed to ConvenientBanner.
        banner.startTurning(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores a position beyond the stored ads; an empty link does nothing.
        if(position < bannerAds.size()){
            AdList.AdItem item = bannerAds.get(position);
            String link = item.getLink();
            if(!TextUtils.isEmpty(link)) {
                // HTTP links open in the web page screen. Any other non-empty link is treated as
                // an article URL and opened as an article.
                if (StringUtils.isHttpUrl(link)) {
                    Navigator.openWebPage(getContext(), link);
                } else {
                    ArticleList.Article article = new ArticleList.Article();
                    article.setUrl(item.getLink());
                    Navigator.openArticle(getContext(), article);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.magazine_favs_horlistview: //被关注杂志
                // Items come from the adapter of the tapped list. The followed list holds
                // PeriodicalList.Periodical and the hot list holds KeepPeriodicals.KeepPeriodical,
                // so each cast must match its list id.
                PeriodicalList.Periodical p = (PeriodicalList.Periodical)parent.getAdapter().getItem(position);
                if(p != null) {
                   Navigator.openMagazineIntroduction(getContext(),
                                p.getPeriodicalId(),
                                p.getImgUrl(),// 杂志图片
                                p.getUserKeeps(),// 收藏标志
                                p.getKeepCounts(),// 收藏数量
                                p.getDescription(), // 介绍
                                p.getNavPeriodicals());
                }
                break;
            case R.id.magazine_hot_horlistview:// 热门关注杂志
                KeepPeriodicals.KeepPeriodical q = (KeepPeriodicals.KeepPeriodical)parent.getAdapter().getItem(position);
                if(q != null) {
                    Navigator.openMagazineIntroduction(getContext(), q.getPeriodicalId(),
                            q.getImgUrl(),// 杂志图片
                            q.getUserKeeps(),
                            q.getKeepCounts(),
                            q.getDescription(),
                            q.getNavPeriodicals());
                }
                break;
        }
    }
}

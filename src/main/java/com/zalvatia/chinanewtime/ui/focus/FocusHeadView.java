/*
 * Header shown above the first focus tab's article list: an auto-turning ad banner, a horizontal
 * strip of periodicals and a "more" link. The constructor inflates the layout, wires the views,
 * then sends two independent requests. The banner-ad request fills the banner or hides it on
 * failure or an empty result. The periodical request, for page 1 and App.userId, fills the strip
 * only when it returns items. Clicks go through Navigator: a banner item by its link, a periodical
 * to its magazine introduction, and "more" to the looking-back screen. FocusListPage drives
 * startAutoPlay and stopAutoPlay from the fragment's resume and pause.
 */
package com.zalvatia.chinanewtime.ui.focus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.ad.AdList;
import com.zalvatia.chinanewtime.module.ad.AdList.AdItem;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.HorizontalListView;
import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.module.tab.ArticleList.Article;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList.Periodical;
import com.zalvatia.chinanewtime.third.banner.ConvenientBanner;
import com.zalvatia.chinanewtime.third.banner.holder.CBViewHolderCreator;
import com.zalvatia.chinanewtime.third.banner.listener.OnItemClickListener;
import com.zalvatia.chinanewtime.third.util.StringUtils;
import com.zalvatia.chinanewtime.ui.focus.adapter.BannerHolder;
import com.zalvatia.chinanewtime.ui.focus.adapter.FocusPanelAdapter;
import com.zalvatia.chinanewtime.util.DisplayUtil;
import com.zalvatia.chinanewtime.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * There are two onItemClick overloads: the int-only one serves the banner listener, and the
 * AdapterView one serves the periodical strip.
 */
public class FocusHeadView extends LayoutHolder implements View.OnClickListener,
		AdapterView.OnItemClickListener,OnItemClickListener {

	private ConvenientBanner banner;

	private TextView moreButton;

	private HorizontalListView listView;

	private FocusPanelAdapter adapter;

	/**
	 * banner.setPages receives this same list and onItemClick indexes into it, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private List<AdItem> bannerItems = new ArrayList<>();

	public FocusHeadView(Context context) {
		super(context);
		setLayout(R.layout.focus_home_head);

		initViews();
		loadData();
	}

	private void initViews() {
		banner = (ConvenientBanner) findViewById(R.id.home_home_banner);
		moreButton = (TextView) findViewById(R.id.home_home_more);
		listView = (HorizontalListView) findViewById(R.id.home_home_horlistview);

		// The adapter starts with no items; the periodical response fills it later through
		// setItems.
		adapter = new FocusPanelAdapter(getContext(), null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		moreButton.setOnClickListener(this);

		// MATCH_PARENT makes the banner span the width. Its height comes from getWidthByRatio
		// with 0.5 and 45dp converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getWidthByRatio(0.5,DisplayUtil.dpToPx(45.0F)));
		banner.setLayoutParams(params);
		//设置指示器的图片
		banner.setPageIndicator(new int[] { R.drawable.ic_page_indicator,
                R.drawable.ic_page_indicator_focused });
		banner.setOnItemClickListener(this);
		//设置指示器位置，居中还是居右
		banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
	}

	private void loadData() {
		Modules.getUserApi().getHomeBannerAds(
				new ApiClient.ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						if (response.isSuccess()) {
							// The banner is made visible before parsing and hidden again if the
							// parsed list turns out empty.
							banner.setVisibility(View.VISIBLE);
							
							AdList adList = new AdList();
							adList.parse(response.getDataString());

							if (adList.getItems().size() > 0) {
								bannerItems.clear();
								bannerItems.addAll(adList.getItems());

								banner.setPages(new CBViewHolderCreator<BannerHolder>() {

									@Override
									public BannerHolder createHolder() {
										return new BannerHolder();
									}
								}, bannerItems);
							}else{
								banner.setVisibility(View.GONE);
							}
						}else{
							banner.setVisibility(View.GONE);
						}
					}
				});

		Modules.getUserApi().getReviewPeriodicalsList(1,
				App.userId, new ApiClient.ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						if (response.isSuccess()) {
							PeriodicalList periodicalList = new PeriodicalList();
							periodicalList.parse(response.getDataString());

							if (periodicalList.getPeriodicals().size() > 0) {
								adapter.setItems(periodicalList.getPeriodicals());
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_home_more:
			Navigator.openLookingBack(getContext());
			break;

		default:
			break;
		}
	}

	public void startAutoPlay() {
		// Pages turn every 5000 ms until stopAutoPlay.
		banner.startTurning(5000L);
	}

	public void stopAutoPlay() {
		banner.stopTurning();
	}

	@Override
	public void onItemClick(int position) {
		// A click position past the end of bannerItems is ignored.
		if(position<bannerItems.size()) {
			AdItem adItem = bannerItems.get(position);
			String url = adItem.getLink();
			if(!TextUtils.isEmpty(url)) {
				// Links that pass isHttpUrl open as a web page. Any other non-empty link is
				// wrapped in an Article with only its url set and opened as an article. Empty
				// links do nothing.
				if(StringUtils.isHttpUrl(url)) {
					Navigator.openWebPage(getContext(), url);
				}else {
					Article article = new ArticleList.Article();
					article.setUrl(adItem.getLink());
					Navigator.openArticle(getContext(), article);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the clicked view's adapter; a null item opens nothing.
		Periodical item = (Periodical) parent.getAdapter().getItem(position);
		if (item != null) {
			Navigator.openMagazineIntroduction(getContext(),
					item.getPeriodicalId(), item.getImgUrl(), item
							.getUserKeeps(), item.getKeepCounts(), item
							.getDescription(), item.getNavPeriodicals());
		}
	}
}

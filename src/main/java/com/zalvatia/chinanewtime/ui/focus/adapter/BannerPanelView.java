/*
 * Inflates the banner page layout and shows one AdItem in it: a thumbnail fetched from the site
 * host plus the item's image path, and the item's title.
 */
package com.zalvatia.chinanewtime.ui.focus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.ad.AdList.AdItem;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;
import com.zalvatia.chinanewtime.module.config.UrlConfig;

public class BannerPanelView extends LayoutHolder {
	
	private ImageView bannerImage;

	private TextView bannerText;

	/**
	 * Views are looked up once here, after setLayout, and kept in fields so bind can refill them
	 * each time the page is reused.
	 */
	public BannerPanelView(Context context) {
		super(context);
		setLayout(R.layout.network_banner_btn);
		bannerImage  = (ImageView) findViewById(R.id.banner_panel_img);
		bannerText = (TextView) findViewById(R.id.banner_panel_txt);
	
	}

	public void bind(AdItem item) {
		
		// Setting the placeholder first means a reused page drops the previous ad's image before
		// showThumbnail loads the new one.
		bannerImage.setImageResource(R.drawable.ic_album_default_small);
		Modules.client.showThumbnail(bannerImage, UrlConfig.websiteHost+item.getImageUrl(), R.drawable.ic_album_default_small);
		// An empty title clears the text a reused page held.
		if(!TextUtils.isEmpty(item.getTitle())){
			bannerText.setText(item.getTitle());
		}else{
			bannerText.setText("");
		}
		
	}
}

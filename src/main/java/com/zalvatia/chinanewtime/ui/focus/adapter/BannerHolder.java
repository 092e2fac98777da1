/*
 * Supplies pages for a banner carousel of AdItem values: createView builds a BannerPanelView and
 * keeps it in panel, then bindView fills that same panel, so createView must run before bindView.
 */
package com.zalvatia.chinanewtime.ui.focus.adapter;

import android.content.Context;
import android.view.View;

import com.zalvatia.chinanewtime.module.ad.AdList.AdItem;
import com.zalvatia.chinanewtime.third.banner.holder.BannerPageHolder;

public class  BannerHolder implements BannerPageHolder<AdItem> {

	private BannerPanelView panel;

	@Override
	public View createView(Context context) {
		panel = new BannerPanelView(context);
		return panel.getView();
	}

	@Override
	public void bindView(Context context, int position, AdItem data) {
		panel.bind(data);

	}

}

/*
 * Builds and fills the splash guide pages. createView makes one GuideBannerView and returns its
 * view, and bindView passes the position and Integer page data to that same instance, so
 * createView must run first.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.content.Context;
import android.view.View;

public class GuideBannerHolder implements com.zalvatia.chinanewtime.third.banner.holder.BannerPageHolder<Integer> {

	private GuideBannerView guideBannerView;

	@Override
	public View createView(Context context) {
		guideBannerView = new GuideBannerView(context);
		return guideBannerView.getView();
	}

	@Override
	public void bindView(Context context, int position, Integer data) {
		guideBannerView.setGuide(position, data);
	}

}

package com.zalvatia.chinanewtime.ui.start;

import android.content.Context;
import android.view.View;

/**
 * Binding goes to the view made by the single-argument method, which must run first on the same
 * holder.
 */
public class GuideBannerHolder implements com.zalvatia.chinanewtime.third.banner.a.b_2<Integer> {

	private GuideBannerView guideBannerView;

	@Override
	public View a(Context context) {
		guideBannerView = new GuideBannerView(context);
		return guideBannerView.getView();
	}

	@Override
	public void a(Context context, int position, Integer data) {
		guideBannerView.bind(position, data);
	}

}

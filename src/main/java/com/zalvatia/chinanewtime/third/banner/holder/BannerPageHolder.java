package com.zalvatia.chinanewtime.third.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes its view, then bindView fills it with the page's data.
 */
public interface BannerPageHolder<T> {
	View createView(Context context);

	void bindView(Context context, int position, T data);
}

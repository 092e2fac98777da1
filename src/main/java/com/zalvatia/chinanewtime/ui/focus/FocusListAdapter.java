/*
 * Binds Article items to rows of home_list_adapter, showing title, digest, creation time and a
 * thumbnail loaded through the user API with a default placeholder. Rows use a view holder stored
 * in the view's tag, so recycled rows skip the child lookups.
 */
package com.zalvatia.chinanewtime.ui.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.ArticleList.Article;

import java.util.List;

public class FocusListAdapter extends BaseListAdapter<Article> {

	public FocusListAdapter(Context context, List<Article> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		// A new row is inflated once and its four child views are found and cached in the tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = inflateItem(R.layout.home_list_adapter);

			holder = new ItemViewHolder();

			holder.head = (ImageView) convertView
					.findViewById(R.id.focushome_item_head);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.focushome_item_title);
			holder.descView = (TextView) convertView
					.findViewById(R.id.focushome_item_desc);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.focushome_item_time);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		Article item = getItem(position);
		holder.titleView.setText(item.getTitle());
		holder.descView.setText(item.getDigest());
		holder.timeView.setText(item.getCreateTime());
		// The thumbnail is set on every bind, so a recycled row shows the current item's image,
		// with ic_album_default_small as the placeholder.
		Modules.getUserApi().showThumbnail(holder.head,
				item.getImgUrl(), R.drawable.ic_album_default_small);
		return convertView;
	}

	/**
	 * Caches a row's child views so binding does not call findViewById on each scroll.
	 */
	class ItemViewHolder {

		ImageView head;

		TextView titleView;

		TextView descView;

		TextView timeView;
	}
}

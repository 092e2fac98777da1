/*
 * Shows each KeepPeriodical as a row with its cover, a favourite icon and the keep count, and
 * toggles the favourite when the row's container is tapped. A HotViewHolder stored as the view's
 * tag lets recycled rows skip child lookup and cover sizing. The toggle goes through the user API
 * with the item's current keep flag and id. On success the item is updated in place and
 * notifyDataSetChanged rebinds the visible rows.
 */
package com.zalvatia.chinanewtime.ui.magazine;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.ApiClient.ResponseCallback;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.tab.KeepPeriodicals.KeepPeriodical;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.util.DisplayUtil;

import java.util.List;

public class MagazineHotAdapter extends BaseListAdapter<KeepPeriodical>{
	public MagazineHotAdapter(Context context,
			List<KeepPeriodical> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotViewHolder hotViewHolder;
		// The layout is inflated and the cover sized only when no view is recycled; later binds
		// reuse the holder from the tag.
		if (null == convertView) {
			convertView = inflateItem(R.layout.magazine_hot_adapter);
			hotViewHolder = new HotViewHolder();
			hotViewHolder.cover = (ImageView) convertView.findViewById(R.id.magazine_hot_img); // 封面图片
			hotViewHolder.container = (LinearLayout)convertView.findViewById(R.id.magazine_hot);// 点击区域
			hotViewHolder.favIcon = (ImageView)convertView.findViewById(R.id.magazine_hot_favs);
			hotViewHolder.favCount = (TextView)convertView.findViewById(R.id.magazine_hot_favs_txt);
			/**设置图片大小*/
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getWidthByRatio(0.24, DisplayUtil.dpToPx(45.0F)),
					DisplayUtil.getWidthByRatio(0.32, DisplayUtil.dpToPx(45.0F)));
			// The cover's width and height come from ratios 0.24 and 0.32 with the same 45 dp
			// pixel value, and are set once per inflated view.
			hotViewHolder.cover.setLayoutParams(layoutParams);
			hotViewHolder.cover.setScaleType(ScaleType.CENTER_CROP);
			convertView.setTag(hotViewHolder);
		} else {
			hotViewHolder = (HotViewHolder) convertView.getTag();
		}
		
		final KeepPeriodical keepPeriodical = getItem(position);
		// This runs on every bind, so a recycled row drops the previous item's cover;
		// ic_album_default_small is handed over as the default image.
		Modules.client.showThumbnail(hotViewHolder.cover, keepPeriodical.getImgUrl(), R.drawable.ic_album_default_small); // 加载图片
		if (Modules.getUserApi().isFavorited(keepPeriodical.getUserKeeps())) {  // 已收藏  设置图标
			hotViewHolder.favIcon.setImageResource(R.drawable.z1_icon_63);
		} else {		// 未收藏 设置图标
			hotViewHolder.favIcon.setImageResource(R.drawable.z1_icon_61);
		}
		// Concatenation makes a String; a bare int here would select the setText overload that
		// expects a resource id.
		hotViewHolder.favCount.setText(""+keepPeriodical.getKeepCounts());
		
		hotViewHolder.container.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Read when tapped, not when bound, so the later update matches the state sent to
				// toggleMagazineFollow.
				boolean isFav = Modules.getUserApi().isFavorited(keepPeriodical.getUserKeeps());
				Modules.getUserApi().toggleMagazineFollow(keepPeriodical.getUserKeeps(), keepPeriodical.getPeriodicalId(), new ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						// A failure leaves everything as it was. On success the flag flips between
						// 1 and 0 and the count follows by one, e.g. an unkept item with 12
						// becomes kept with 13.
						if (response.isSuccess()) {
							if(isFav){  // 已收藏  更新状态  设置为    未收藏
								keepPeriodical.setUserKeeps(0);
								keepPeriodical.setKeepCounts(keepPeriodical.getKeepCounts() - 1);
							}else{  // 未收藏  更新状态  设置为  已收藏
								keepPeriodical.setUserKeeps(1);
								keepPeriodical.setKeepCounts(keepPeriodical.getKeepCounts() + 1);
							}
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only at inflation.
	 */
	class HotViewHolder {
		ImageView cover;
		LinearLayout container;
		ImageView favIcon;
		TextView favCount;
	}

}

/*
 * Binds each Periodical to a list row showing its cover thumbnail, a favourite icon and its keep
 * count, and lets a tap on the row's container toggle that favourite through the user API. Row
 * views are recycled with a FavsViewHolder kept in the view's tag, so child lookup and cover
 * sizing happen only once per inflated view. After a successful toggle the item's userKeeps and
 * keepCounts are changed in place, and notifyDataSetChanged redraws the rows from them.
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
import com.zalvatia.chinanewtime.module.tab.PeriodicalList.Periodical;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.util.DisplayUtil;

import java.util.List;

public class MagazineFavsAdapter extends BaseListAdapter<Periodical> {
	public MagazineFavsAdapter(Context context, List<Periodical> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavsViewHolder favsViewHolder;
		// Only a null convertView leads to inflation and a new holder; a recycled view brings its
		// holder back through getTag.
		if (null == convertView) {
			convertView = inflateItem(R.layout.magazine_favs_adapter);
			favsViewHolder = new FavsViewHolder();
			favsViewHolder.cover = (ImageView) convertView.findViewById(R.id.magazine_favs_img); // 封面图片
			favsViewHolder.container = (LinearLayout) convertView.findViewById(R.id.magazine_favs);// 点击区域
			favsViewHolder.favIcon = (ImageView) convertView.findViewById(R.id.magazine_favs_favs);
			favsViewHolder.favCount = (TextView) convertView.findViewById(R.id.magazine_favs_favs_txt);
			/**设置图片大小*/
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getWidthByRatio(0.24, DisplayUtil.dpToPx(45.0F)),
					DisplayUtil.getWidthByRatio(0.32, DisplayUtil.dpToPx(45.0F)));
			// The cover size is fixed once per inflated view: width from ratio 0.24 and height
			// from ratio 0.32, both given 45 dp converted to pixels.
			favsViewHolder.cover.setLayoutParams(layoutParams);
			favsViewHolder.cover.setScaleType(ScaleType.CENTER_CROP);
			convertView.setTag(favsViewHolder);
		} else {
			favsViewHolder = (FavsViewHolder) convertView.getTag();
		}
		final Periodical periodical = getItem(position);
		Modules.client.showThumbnail(favsViewHolder.cover, periodical.getImgUrl(), R.drawable.ic_album_default_small);  // 图片加载
		// 判断是否收藏设置收藏图标
		if (Modules.getUserApi().isFavorited(periodical.getUserKeeps())) {	// 已收藏  设置 
			favsViewHolder.favIcon.setImageResource(R.drawable.z1_icon_63);
		} else {		// 未收藏  设置      或更换其他图片 区分 已收藏和未收藏
			favsViewHolder.favIcon.setImageResource(R.drawable.z1_icon_61);
		}
		// The empty-string prefix turns the int into text; an int passed to setText would be taken
		// as a string resource id.
		favsViewHolder.favCount.setText("" + periodical.getKeepCounts());
		// A new listener is set on every bind, so it captures the item now at this position rather
		// than the one a recycled row showed before.
		favsViewHolder.container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isFav = Modules.getUserApi().isFavorited(periodical.getUserKeeps());
				Modules.getUserApi().toggleMagazineFollow(periodical.getUserKeeps(), periodical.getPeriodicalId(), new ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						// Local state changes only on success. A kept item with count 5 becomes
						// userKeeps 0 and count 4, and an unkept one with 5 becomes 1 and 6.
						if (response.isSuccess()) {
							if (isFav) {  // 已收藏  更新状态  设置为    未收藏
								periodical.setUserKeeps(0);
								periodical.setKeepCounts(periodical.getKeepCounts() - 1);
							} else {  // 未收藏  更新状态  设置为  已收藏
								periodical.setUserKeeps(1);
								periodical.setKeepCounts(periodical.getKeepCounts() + 1);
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
	 * Holds the row's child views so findViewById runs only when the row is inflated.
	 */
	class FavsViewHolder {
		ImageView cover;
		LinearLayout container;
		ImageView favIcon;
		TextView favCount;
	}
}

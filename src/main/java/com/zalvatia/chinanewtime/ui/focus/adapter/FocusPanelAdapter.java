/*
 * Binds Periodical items to cards showing a cover thumbnail, a favourite icon and a favourite
 * count. A click on a card's panel sends a toggle request through the user API. On success the
 * callback flips the item's userKeeps and count in place and calls notifyDataSetChanged, which
 * redraws the icon and count from the updated item. A failed response changes nothing.
 */
package com.zalvatia.chinanewtime.ui.focus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.tab.PeriodicalList.Periodical;
import com.zalvatia.chinanewtime.util.DisplayUtil;

import java.util.List;

public class FocusPanelAdapter extends BaseListAdapter<Periodical> {

	public FocusPanelAdapter(Context context, List<Periodical> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PanelViewHolder holder;
		// Views are inflated and looked up once per recycled row; the holder is stored as the tag
		// and reused on later binds.
		if (convertView == null) {
			convertView = inflateItem(R.layout.home_hor_adapter);
			holder = new PanelViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.home_panel_img);
			holder.panel = (LinearLayout) convertView.findViewById(R.id.home_panel);
			holder.favsIcon = (ImageView) convertView.findViewById(R.id.home_panel_favs);
			holder.favsText = (TextView) convertView.findViewById(R.id.home_panel_favs_txt);

			// Width and height come from DisplayUtil.getWidthByRatio with ratios 0.24 and 0.32
			// against the same 45dp value, and are set only when the row is first inflated.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getWidthByRatio(0.24, DisplayUtil.dpToPx(45.0F)), DisplayUtil.getWidthByRatio(0.32, DisplayUtil.dpToPx(45.0F)));

			holder.image.setLayoutParams(params);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (PanelViewHolder) convertView.getTag();
		}
		final Periodical periodical = getItem(position);
		Modules.client.showThumbnail(holder.image, periodical.getImgUrl(), R.drawable.ic_album_default_small);
		
		// The icon follows the userKeeps value as judged by isFavorited; the click callback later
		// writes 1 or 0 there, so the icon flips after a successful toggle.
		if(Modules.getUserApi().isFavorited(periodical.getUserKeeps())){
			holder.favsIcon.setImageResource(R.drawable.z1_icon_63);
		}else{
			holder.favsIcon.setImageResource(R.drawable.z1_icon_61);
		}
		
		// Concatenating with an empty string turns the numeric count into text for setText.
		holder.favsText.setText(periodical.getKeepCounts()+"");

		// The listener is replaced on every bind so it captures this position's periodical rather
		// than one from the row's earlier use.
		holder.panel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle the favourite state, then update the local count on success
				final boolean wasFavorited = Modules.getUserApi().isFavorited(periodical.getUserKeeps());
				// wasFavorited is read before the request, so the callback applies the opposite of the
				// state at tap time.
				Modules.getUserApi().toggleMagazineFollow(periodical.getUserKeeps(),periodical.getPeriodicalId(), new ApiClient.ResponseCallback() {
					@Override
					public void onResponse(ApiResponse response) {
						if(response.isSuccess()){
							
							if(wasFavorited){
								// For example a favourited item with 10 keeps becomes userKeeps 0
								// with 9 keeps; an unfavourited one with 10 becomes userKeeps 1
								// with 11.
								periodical.setUserKeeps(0);
								periodical.setKeepCounts(periodical.getKeepCounts() - 1);
								
							}else{
								
								periodical.setUserKeeps(1);
								periodical.setKeepCounts(periodical.getKeepCounts() + 1);
							}

							// Redrawing the list re-runs getView, which reads the updated fields
							// for the icon and count.
							notifyDataSetChanged();
						}
					}
				});
						
			}

		});
		return convertView;
	}

	class PanelViewHolder {
		ImageView image,favsIcon;
		LinearLayout panel;
		TextView favsText;
	}

}

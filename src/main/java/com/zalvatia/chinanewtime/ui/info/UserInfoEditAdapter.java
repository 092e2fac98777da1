/*
 * Draws profile rows from CenterItem values, each inflated from one layout that holds both an
 * avatar block and a label-and-value block. getView picks which block is visible from the item's
 * total. It shows a header above a row when its count differs from the previous row's, so items
 * sharing a count must be adjacent to form one group.
 */
package com.zalvatia.chinanewtime.ui.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.baseui.CircleImageView;
import com.zalvatia.chinanewtime.module.center.CenterItem;

import java.util.List;

public class UserInfoEditAdapter extends BaseListAdapter<CenterItem> {

	public UserInfoEditAdapter(Context context, List<CenterItem> list) {
		super(context, list);
	
	}

	/**
	 * Holds the looked-up child views of a row so recycled rows skip findViewById.
	 */
	public class ItemViewHolder {
		View itemHead;
		LinearLayout avatarLayout, itemLayout;
	
		CircleImageView avatar;
	
		TextView avatarTitle, title, desc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = inflateItem(R.layout.user_fragment_edit_item);
			holder.itemHead = convertView
					.findViewById(R.id.userentry_item_head);
			holder.avatarLayout = (LinearLayout) convertView
					.findViewById(R.id.user_edit_avatar_lin);
			holder.avatarTitle = (TextView) convertView
					.findViewById(R.id.user_edit_avatar_title);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.user_edit_avatar);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.user_edit_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.user_edit_title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.user_edit_desc);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		CenterItem item = getItem(position);
		// Show the group header on the first row and where the group changes
		holder.itemHead.setVisibility(View.GONE);
		// The header is hidden first because a recycled row may have shown it; for example counts
		// 1, 1, 1, 2 give headers on rows 0 and 3 only.
		if (position < 1) {
			holder.itemHead.setVisibility(View.VISIBLE);
		} else {
			CenterItem prevItem = getItem(position - 1);
			if (item.getCount() != prevItem.getCount()) {
				holder.itemHead.setVisibility(View.VISIBLE);
			}
		}
		// Type 1 is the avatar row
		if (item.getTotal() == 1) {
			// Both blocks are set on each bind, since a recycled row may have been the other kind.
			holder.itemLayout.setVisibility(View.GONE);
			holder.avatarLayout.setVisibility(View.VISIBLE);
			holder.avatarTitle.setText(item.getLabel());
			// The avatar is loaded from the item's icon, with default_pic_icon as the fallback
			// drawable.
			Modules.client.showImage(holder.avatar,
					item.getIcon(), R.drawable.default_pic_icon);
		} else {
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.avatarLayout.setVisibility(View.GONE);
			holder.title.setText(item.getLabel());
			// The item's name is the value text shown to the right of the label.
			holder.desc.setText(item.getName());
		}
		return convertView;
	}

}

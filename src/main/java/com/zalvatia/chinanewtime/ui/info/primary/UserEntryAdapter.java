/*
 * Renders the user-center entry rows, each with an icon, a name and a divider view that marks
 * where a group of entries starts.
 */
package com.zalvatia.chinanewtime.ui.info.primary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.center.CenterItem;

import java.util.List;

public class UserEntryAdapter extends BaseListAdapter<CenterItem> {

	public UserEntryAdapter(Context context, List<CenterItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflateItem(R.layout.user_fragment_list_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.userentry_item_icon);
			holder.textView = (TextView) convertView.findViewById(R.id.userentry_item_text);
			holder.divider = convertView.findViewById(R.id.userentry_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CenterItem item = getItem(position);
		// Reset to hidden because a recycled row keeps its old divider state.
		holder.divider.setVisibility(View.GONE);

		// A divider is shown before the first entry and wherever the group changes
		if(position < 1){
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			// Entries with equal getCount values belong together: row 3 gets a divider only if its
			// getCount differs from row 2's.
			CenterItem prevItem = getItem(position-1);
			if(item.getCount() != prevItem.getCount()){
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		// getType is used as a drawable resource id for the icon background.
		holder.icon.setBackgroundResource(item.getType());
		holder.textView.setText(item.getName());
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		TextView textView;
		View divider;
	}
}

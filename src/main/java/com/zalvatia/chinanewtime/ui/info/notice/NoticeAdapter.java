/*
 * Renders each notice as a list row with its title and, when present, its creation time, reusing
 * recycled rows through a ViewHolder kept as the view's tag.
 */
package com.zalvatia.chinanewtime.ui.info.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.center.notice.NoticeList;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeList.Notice>{

	public NoticeAdapter(Context context, List<NoticeList.Notice> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflateItem(R.layout.mynotice_adapter);
			holder = new ViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.mynotice_listview_title);
			holder.timeView = (TextView)convertView.findViewById(R.id.mynotice_listview_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		NoticeList.Notice item = getItem(position);
		holder.titleView.setText(item.getTitle());
		// Hidden first because a recycled row may still show the previous notice's time; it is
		// shown again only for a time that is neither empty nor the text "null".
		holder.timeView.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(item.getCreateTime()) && !"null".equals(item.getCreateTime())){
			holder.timeView.setText(item.getCreateTime());
			holder.timeView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Keeps the row's two text views so getView looks them up once per inflated row.
	 */
	class ViewHolder{
		TextView titleView,timeView;
	}
}

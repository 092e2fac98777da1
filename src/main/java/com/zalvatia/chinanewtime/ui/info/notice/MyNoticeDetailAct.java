/*
 * Shows one notice's title, creation time and content, taken from the serializable "notice" extra
 * of the starting intent; the title bar gets an inflated icon layout and a back button.
 */
package com.zalvatia.chinanewtime.ui.info.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.center.notice.NoticeList;

public class MyNoticeDetailAct extends BaseAct{

	private TextView titleView,timeView,contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mynoticedetail_act);
		this.setTitleCenterContainer(LayoutInflater.from(this).inflate(R.layout.main_title_icon, null));
		this.showBackButton(R.id.back_view);
		initViews();
	}

	private void initViews() {
		Intent intent = getIntent();
		NoticeList.Notice item = (NoticeList.Notice)intent.getSerializableExtra("notice");
		titleView = (TextView)this.findViewById(R.id.mynoticedetail_title);
		timeView = (TextView)this.findViewById(R.id.mynoticedetail_time);
		contentView = (TextView)this.findViewById(R.id.mynoticedetail_content);
		titleView.setText(item.getTitle());
		// The time is shown only when it is not the literal text "null"; otherwise the time view
		// keeps the visibility the layout gives it.
		if(!"null".equals(item.getCreateTime())){
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(item.getCreateTime());
		}
		contentView.setText(item.getContent());
	}


}

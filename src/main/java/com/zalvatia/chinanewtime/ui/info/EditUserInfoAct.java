/*
 * Shows the current user's profile as a sectioned list: onCreate sets the layout and a titled back
 * button, then buildEditItems reads the user info from the user API and turns it into the
 * CenterItem rows that UserInfoEditAdapter draws.
 */
package com.zalvatia.chinanewtime.ui.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.center.CenterItem;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class EditUserInfoAct extends BaseAct {

	private ListView listView;
	private UserInfoEditAdapter editAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_edit_act);
		showBackButtonWithTitle(R.id.back_view, "个人资料");

		listView = (ListView) findViewById(R.id.info_edit_listview);

		// The rows are built once here, so later changes to the user info do not show until the
		// activity is created again.
		editAdapter = new UserInfoEditAdapter(this, buildEditItems());

		listView.setAdapter(editAdapter);

	}

	private UserInfo getUserInfo() {
		return Modules.getUserApi().getUserInfo();
	}

	private List<CenterItem> buildEditItems() {
		UserInfo userInfo = getUserInfo();
		List<CenterItem> items = new ArrayList<CenterItem>();
		// Only the first row carries an image URL, the user's head URL, which the adapter loads
		// into the avatar block.
		items.add(new CenterItem(1,"", 1,1,"头像", userInfo.getHeadUrl()));
		items.add(new CenterItem(2, userInfo.getUserName(), 1,2,"昵称", ""));
		// A QQ of 0 or less, which is what a missing qq parses to, shows as an empty value rather
		// than 0.
		items.add(new CenterItem(4, userInfo.getQq()>0?( userInfo.getQq()+""):"", 1,2, "QQ", ""));
		// A null or empty email becomes an empty string.
		items.add(new CenterItem(8, TextUtils.isEmpty(userInfo.getEmail())?"":userInfo.getEmail(), 2, 2,"邮箱", ""));

		return items;
	}

}

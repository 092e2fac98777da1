/*
 * Fills the profile header at the top of the user-center list from the user API's stored UserInfo.
 * refresh runs at construction and again whenever UserFragment receives a login event. A click
 * while logged out opens login; when logged in, only the head view's id leads somewhere, to
 * profile editing.
 */
package com.zalvatia.chinanewtime.ui.info.primary;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.CircleImageView;
import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;
import com.zalvatia.chinanewtime.util.Navigator;

class UserHeaderView extends LayoutHolder implements View.OnClickListener {

	private CircleImageView avatar;
	private TextView nicknameView,phoneView;

	public UserHeaderView(Context context) {
		super(context);
		this.setLayout(R.layout.user_fragment_header);
		this.initViews();
		this.refresh();

	}

	private void initViews() {
		this.findViewById(R.id.userfragment_head).setOnClickListener(this);
		this.avatar = (CircleImageView) findViewById(R.id.user_avatar);
		this.nicknameView = (TextView) findViewById(R.id.user_nickname);
		this.phoneView = (TextView) findViewById(R.id.user_phone);

		this.avatar.setOnClickListener(this);
		this.nicknameView.setOnClickListener(this);

	}

	public void refresh() {
		UserInfo userInfo = Modules.getUserApi().getUserInfo();
		// A positive user id shows avatar and name even when App.isLoggedIn is false; the phone
		// row also needs login and a positive mobile number, so a mobile of 0 hides it.
		if (userInfo.getUserId()>0) {
			Modules.client.showThumbnail(this.avatar, userInfo.getHeadUrl(), R.drawable.default_pic_icon);
			this.nicknameView.setText(userInfo.getUserName());
			if(App.isLoggedIn) {
				if(userInfo.getMobile()>0){
					this.phoneView.setText(userInfo.getMobile() + "");
					this.phoneView.setVisibility(View.VISIBLE);
				}else{
					this.phoneView.setVisibility(View.GONE);
				}
			}else{
				this.phoneView.setVisibility(View.GONE);
			}
		} else {
			// With no user, the default picture and a prompt to log in take the place of avatar
			// and name.
			Modules.client.showThumbnail(this.avatar, "", R.drawable.default_pic_icon);
			this.nicknameView.setText("立即登录");
			this.phoneView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
        if(!App.isLoggedIn){
        	Navigator.openLogin(getContext());
        	return;
        }
		switch (v.getId()) {
		
			case R.id.userfragment_head:
				Navigator.openEditUserInfo(getContext());
				break;
		}
	}

}

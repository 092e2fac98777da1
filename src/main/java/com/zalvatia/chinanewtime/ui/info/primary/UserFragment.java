/*
 * Builds the user-center tab: a list with a profile header from UserHeaderView, the fixed entries
 * from buildEntries and a footer logout button. Taps dispatch on the entry id to the notice,
 * comment, disclaimer, contact, update-check or password screens; comments and password change
 * first send a logged-out user to login. The update check fetches XML, parses it into an AppUpdate
 * and offers an update dialog when that version is newer. Login events refresh the header and the
 * logout button, whose visibility follows App.userId.
 */
package com.zalvatia.chinanewtime.ui.info.primary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseExFragment;
import com.zalvatia.chinanewtime.module.baseui.LoadingDialog;
import com.zalvatia.chinanewtime.module.center.CenterItem;
import com.zalvatia.chinanewtime.module.dialog.DialogUtils;
import com.zalvatia.chinanewtime.module.baseui.TextPopup;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.update.AppUpdate;
import com.zalvatia.chinanewtime.module.update.UpdateDialog;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventMessage;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.NumberUtils;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.util.Navigator;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UserFragment extends BaseExFragment implements AdapterView.OnItemClickListener, EventBus.Observer {

	private Button logoutButton;
	private UserHeaderView header;
	private UserEntryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		inflateContent(R.layout.user_fragment);
		this.initViews();
		// Registered after initViews so header and logoutButton exist before listenEvent can use
		// them.
		listenEvent(EventType.MT_App_Login, this);

		return getContentView();

	}

	private void initViews() {
		ListView lv = (ListView) findContentView(R.id.list_user_authority);
		header = new UserHeaderView(getActivity());

        View footer = LayoutInflater.from(getContext()).inflate(R.layout.user_fragment_footer, null);
        logoutButton = (Button) footer.findViewById(R.id.user_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmLogout();
			}
		});

        // Header and footer are added before setAdapter, which older ListView versions require.
        lv.addHeaderView(header.getView());
        lv.addFooterView(footer);

        // The ids 1 to 6 given here are the cases onItemClick switches on.
        adapter = new UserEntryAdapter(getActivity(), buildEntries());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

		refreshLogoutButton();
	}

	private List<CenterItem> buildEntries() {
		List<CenterItem> centerItems = new ArrayList<CenterItem>();

		centerItems.add(new CenterItem(1, R.drawable.z1_icon_81, "我的通知", 1));// 我的通知
		centerItems.add(new CenterItem(2, R.drawable.z1_icon_83, "我的评论", 1)); //我的评论
	
		centerItems.add(new CenterItem(3, R.drawable.z1_icon_79, "免责声明", 2)); //免责声明
		centerItems.add(new CenterItem(4, R.drawable.z1_icon_85, "联系我们", 2)); //联系我们
		centerItems.add(new CenterItem(5, R.drawable.z1_icon_125, "系统更新", 2)); //系统更新

		centerItems.add(new CenterItem(6, R.drawable.z1_icon_51, "修改密码", 3)); //修改密码


		return centerItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the header, and the list's wrapping adapter returns null data for a
		// header or footer added without data, so the null check ignores taps on them.
		CenterItem item = (CenterItem) parent.getAdapter().getItem(position);
		if (item != null) {
			switch (item.getId()) {

			case 1:
				Navigator.openMyNotice(getContext());
			    break;
			case 2:
				if(!App.isLoggedIn){
			    	Navigator.openLogin(getContext());
			    	break;
			    }
				Navigator.openMyComment(getContext());
			    break;
			case 3:
				Navigator.openDisclaimer(getContext());
			    break;
			case 4:
				Navigator.openAbout(getActivity());
			    break;
			case 5:
				checkUpdate();
			    break;
			case 6:
			    if(!App.isLoggedIn){
			    	Navigator.openLogin(getContext());
			    	break;
			    }
			    Navigator.openModifyPassword(getActivity());
			}
		}
	}

	private void checkUpdate() {
		// The cast requires the hosting activity to be a FragmentActivity; the callback dismisses
		// this dialog before anything else.
		LoadingDialog.show((FragmentActivity)getContext(), "检测中请等待...");
		//联网查询
		Modules.getUserApi().getUpdateInfo(new ApiClient.ResponseCallback(){

			@Override
			public void onResponse(ApiResponse response) {
				LoadingDialog.dismiss();
				String str = response.getBody();
				LogUtil.log("STR=="+str);
				// A failed request has no body to read.
				if (TextUtils.isEmpty(str)) {
					ToastUtils.showShort("请求失败，请检查您的网络");
					return;
				}
				try{
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(new StringReader(str));
					int type = parser.getEventType();

					AppUpdate au = null;
					// Walks parser events to the document end. The AppUpdate is created on
					// START_DOCUMENT, the parser's first event, and the text of each version, name
					// or url element fills one field, e.g. version text "12" sets versionCode 12.
					while(type != XmlPullParser.END_DOCUMENT){
						switch(type){
						case XmlPullParser.START_DOCUMENT:
							au = new AppUpdate();
							break;
						case XmlPullParser.START_TAG:
							if("version".equals(parser.getName())){
								String value = parser.nextText();
								au.setVersionCode(NumberUtils.parseInt(value));
								LogUtil.log("getAttributeValue=="+ value);
							}else if("name".equals(parser.getName())){
								String value = parser.nextText();
								au.setSummary(value);
								LogUtil.log("getAttributeValue=="+ value);
							}else if("url".equals(parser.getName())){
								String value = parser.nextText();
								au.setUrl(value);
								LogUtil.log("getAttributeValue=="+ value);
							}
							break;
						}
						type = parser.next();
					}
					// An update is offered only when the parsed version code is greater than the
					// installed one; equal or lower counts as up to date.
					if (null != au && au.getVersionCode() > App.getVersionCode()) {
						UpdateDialog dialog = new UpdateDialog();
						dialog.setAppUpdate(au);
						dialog.showIn(UserFragment.this.getActivity());
					}else{
						ToastUtils.showShort("您当前的版本为最新的");
					}
				}catch(Exception e){
					ToastUtils.showShort("请求失败，请检查您的网络");
				}
			}

		});
	}

	@Override
	public void listenEvent(EventType event, EventMessage msg) {
		switch (event) {
		case MT_App_Login:
			if((boolean) msg.getValue()){

			}
			// Runs for every login event, whatever its boolean value.
			header.refresh();
			refreshLogoutButton();
			break;
		}
	}

	/**
	 * Goes by App.userId rather than App.isLoggedIn: any positive user id shows the button.
	 */
	private void refreshLogoutButton() {
		if(App.userId>0){
			logoutButton.setVisibility(View.VISIBLE);
		}else{
			logoutButton.setVisibility(View.GONE);
		}
	}

	private void confirmLogout() {
		DialogUtils.showMessage(getActivity(), new TextPopup.Callback(){
		    @Override
		    public void onCancel() {

		    }

		    @Override
		    public void onConfirm() {
		    	// Runs only after the user confirms: clears the app's login state and stored user
		    	// info, then hides the button directly.
		    	App.logout();
		    	Modules.getUserApi().clearUserInfo();
		    	Modules.getAuthModule();
				logoutButton.setVisibility(View.GONE);
		    }
		}, "确定退出登录吗？", "退出登录");
	}


}

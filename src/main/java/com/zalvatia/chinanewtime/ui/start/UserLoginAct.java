/*
 * Signs the user in with a username and password, or through QQ or WeChat via the auth module.
 * Every path ends the same way on success: the response is parsed into UserInfo, the id goes to
 * App.login, the info is stored on the user API, and the screen closes. A failure only shows a
 * toast. Third-party results arrive through ThirdLoginListener, registered in onCreate; activity
 * results are forwarded to the auth module, and the module is released in onDestroy.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.LoadingDialog;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.auth.ThirdInfo;
import com.zalvatia.chinanewtime.third.auth.ThirdLoginCallback;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;
import com.zalvatia.chinanewtime.util.Navigator;

public class UserLoginAct extends BaseAct implements View.OnClickListener {
	/**
	 * Class.toString() yields "class " followed by the full class name, and that text is the log
	 * tag.
	 */
	private static final String TAG = UserLoginAct.class.toString();
	private EditText usernameInput;
	private EditText passwordInput;
	private ThirdLoginListener thirdLoginListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 禁止滑动退出
		setSlideBackEnabled(false);
		super.onCreate(savedInstanceState);
		// Requests the soft keyboard to be visible when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.user_login_act);
		showBackButtonWithTitle(R.id.back_view, "登录");
		setRightText("注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openRegInfo(UserLoginAct.this);// 打开注册
			}
		});
		bindViews();
		initThirdLogin();
	}

	private void bindViews() {
		usernameInput = (EditText) findViewById(R.id.user_login_username);
		passwordInput = (EditText) findViewById(R.id.user_login_password);
		findViewById(R.id.user_login_submit).setOnClickListener(this);// 提交
		findViewById(R.id.user_reset_pw).setOnClickListener(this);// 忘记密码？
		findViewById(R.id.user_qq).setOnClickListener(this);// QQ登录
		findViewById(R.id.user_weixin).setOnClickListener(this);// WX登录
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_login_submit:// 提交
				submitLogin();
				break;
			case R.id.user_reset_pw:// 忘记密码？
				Navigator.openForgetPassword(this);
				break;
			case R.id.user_qq:// QQ快捷登录
				// The dialog stays up until the listener reports success, an error or a cancel, or
				// until onStop when thirdLoginType is 2. login(1) and login(2) match the type
				// check in ThirdLoginListener.
				LoadingDialog.show(this, "请稍候");
				Modules.getAuthModule().login(1);
				break;
			case R.id.user_weixin:// 微信快捷登录
				LoadingDialog.show(this, "请稍候");
				Modules.getAuthModule().login(2);
				break;
			default:
				break;
		}
	}

	private void submitLogin() {
		String username = usernameInput.getText().toString();
		// Username is checked before password, so only its message shows when both are empty. A
		// request is sent only when both are non-empty.
		if (TextUtils.isEmpty(username)) {
			ToastUtils.showShort("请输入您的用户名");
		} else {
			String password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showShort("请输入您的密码");
			} else {
				LoadingDialog.show(this, "登录中，请等待...");
				Modules.getUserApi().loginByUserName(username, password, new ApiClient.ResponseCallback() {
					@Override
					public void onResponse(ApiResponse resp) {
						// Dismissed before the branch so the dialog closes on failure as well as
						// success.
						LoadingDialog.dismiss();
						if (resp.isSuccess()) {
							UserInfo user = new UserInfo();
							user.parse(resp.getDataString());
							// Same success sequence as the QQ, WeChat and registration callbacks:
							// the id goes to App.login, then the parsed info is stored and the
							// screen closes.
							App.login(user.getUserId());
							Modules.getUserApi().setUserInfo(user);
							ToastUtils.showShort("登录成功！");
							finish();
						} else {
							ToastUtils.showShort("登录失败！");
						}
					}
				});
			}
		}
	}

	/**
	 * 初始化第三方登录
	 */
	private void initThirdLogin() {
		// The null check keeps one listener per activity instance registered on the shared auth
		// module.
		if (thirdLoginListener == null) {
			thirdLoginListener = new ThirdLoginListener();
			Modules.getAuthModule().setCallback(thirdLoginListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When this config value is 2, the dialog is dropped on stop. Otherwise it waits for a
		// listener callback.
		if (UrlConfig.thirdLoginType == 2) {
			LoadingDialog.dismiss();
		}
	}

	/**
	 * 第三方登录回调
	 */
	class ThirdLoginListener implements ThirdLoginCallback {

		@Override
		public void onSuccess(int type, ThirdInfo userInfo) {
			// Type 1 matches login(1) for QQ; every other type takes the WeChat branch.
			if (type == 1) {
				LoadingDialog.show(UserLoginAct.this, "登录中，请等待...");
				// The QQ branch sends the large avatar URL, while the WeChat branch below sends
				// getAvatarUrl.
				Modules.getUserApi().loginByQq(userInfo.getNickname(),userInfo.getOpenId(), userInfo.getUnionId(), userInfo.getAvatarUrlLarge(), new ApiClient.ResponseCallback() {
					
					@Override
					public void onResponse(ApiResponse resp) {
						LogUtil.error("RE==", resp.getDataString());
						LoadingDialog.dismiss();
						if (resp.isSuccess()) {
							UserInfo user = new UserInfo();
							user.parse(resp.getDataString());
							App.login(user.getUserId());
							Modules.getUserApi().setUserInfo(user);
							ToastUtils.showShort("登录成功！");
							finish();
						} else {
							ToastUtils.showShort("登录失败！");
						}
					}
				});
			} else {
				LoadingDialog.show(UserLoginAct.this, "登录中，请等待...");
				Modules.getUserApi().loginByWeChat(userInfo.getNickname(),userInfo.getOpenId(), userInfo.getUnionId(), userInfo.getAvatarUrl(), new ApiClient.ResponseCallback() {
					
					@Override
					public void onResponse(ApiResponse resp) {
						LoadingDialog.dismiss();
						if (resp.isSuccess()) {
							UserInfo user = new UserInfo();
							user.parse(resp.getDataString());
							App.login(user.getUserId());
							Modules.getUserApi().setUserInfo(user);
							ToastUtils.showShort("登录成功！");
							finish();
						} else {
							ToastUtils.showShort("登录失败！");
						}
					}
				});
			}
			
			
		}

		/**
		 * There are two onError overloads, one taking a message and one an exception. Both dismiss
		 * the dialog and show the same failure toast; onCancel dismisses without a toast.
		 */
		@Override
		public void onError(int type, String msg) {
			Log.d(TAG, "----onFailure: " + type + " " + msg);
			LoadingDialog.dismiss();
			ToastUtils.showShort("登录失败");
		}

		@Override
		public void onCancel(int type) {
			Log.d(TAG, "----取消登录: " + type);
			LoadingDialog.dismiss();
		}

		@Override
		public void onError(int type, Exception e) {
			Log.e(TAG, "----onError: msg: " + type, e);
			LoadingDialog.dismiss();
			ToastUtils.showShort("登录失败");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the auth module that initThirdLogin registered the listener on.
		Modules.getAuthModule().release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result, so the auth module can complete flows that return through this
		// activity.
		Modules.getAuthModule().onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Lets a user set a new password by user name. The submit button runs the form checks, and the
 * reset request is sent, with a loading dialog up, only when all of them pass. On success the
 * reply data is parsed into a UserInfo, which logs the app in by its id and is stored through the
 * user API before the screen closes. On failure only a toast is shown and the form stays open.
 */
package com.zalvatia.chinanewtime.ui.info.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.LoadingDialog;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;

public class UserForgetpsAct extends BaseAct{
	private EditText usernameEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button submitButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userforgetps_act);
        showBackButtonWithTitle(R.id.back_view,"忘记密码");
        initViews();
    }

    private void initViews() {
    	usernameEdit = (EditText) findViewById(R.id.edtTxt_modify_username);
    	newPasswordEdit = (EditText) findViewById(R.id.edtTxt_modify_newpwd);
    	confirmPasswordEdit = (EditText) findViewById(R.id.edtTxt_modify_renewpwd);
    	submitButton = (Button) findViewById(R.id.btn_modify_pwd_submit);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
    }
    
    private void submitForm() {
    	String username = usernameEdit.getText().toString();
    	if (TextUtils.isEmpty(username)) {
    		ToastUtils.showShort("请输入用户名");
    		return;
    	}
    	String newpwd = newPasswordEdit.getText().toString();
    	// Length bounds are inclusive: "12345" fails and "123456" passes. Each check shows one
    	// toast and returns, so only the first problem is reported.
    	if (TextUtils.isEmpty(newpwd) || newpwd.length() < 6 || newpwd.length() > 16) {
            ToastUtils.showShort("请输入6至16位数字或字符的新密码");
            return;
        }
    	String renewpwd = confirmPasswordEdit.getText().toString();
    	if (TextUtils.isEmpty(renewpwd) || !newpwd.equals(renewpwd)) {
            ToastUtils.showShort("两次输入的密码不一致，请检查后重新输入");
            return;
        }
    	LoadingDialog.show(this, "修改中，请等待...");
    	// renewpwd is sent here, and it equals newpwd once the check above has passed.
    	Modules.getUserApi().resetPassword(username, renewpwd, new ApiClient.ResponseCallback() {
			
			@Override
			public void onResponse(ApiResponse response) {
				// Dismissed before branching so the dialog closes on both success and failure.
				LoadingDialog.dismiss();
				if (!response.isSuccess()) {
					ToastUtils.showShort("找回失败！");
				} else {
					UserInfo userInfo = new UserInfo();
					userInfo.parse(response.getDataString());
					// Login uses the id parsed from the reply, not the typed user name.
					App.login(userInfo.getUserId());
					Modules.getUserApi().setUserInfo(userInfo);
					ToastUtils.showShort("找回成功！");
					UserForgetpsAct.this.finish();
				}
			}
		});
    	
    }
    
}

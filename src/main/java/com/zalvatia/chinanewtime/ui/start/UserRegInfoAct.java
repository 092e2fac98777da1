/*
 * Collects registration details, checks them in a fixed order and sends them to the user API. The
 * sex picker stores 1, 2 or 0, the agreement icon toggles the agreed flag, and a clickable span
 * opens the agreement page. Submitting stops at the first failing check with a toast. Only when
 * all checks pass is the request sent; success logs the user in and closes the screen, and failure
 * shows the server's message.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.LoadingDialog;
import com.zalvatia.chinanewtime.module.baseui.picker.list.ListPicker;
import com.zalvatia.chinanewtime.module.dialog.DialogUtils;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.ui.info.model.UserInfo;
import com.zalvatia.chinanewtime.util.Navigator;
import com.zalvatia.chinanewtime.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class UserRegInfoAct extends BaseAct implements View.OnClickListener {
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText emailInput;
	private EditText phoneInput;
	private EditText qqInput;
	private EditText wxInput;
	private TextView sexText;
	private TextView agreementText;
	private ImageView agreementCheck;
	/**
	 * Starts true, so a user who never taps the icon can submit. Submission is refused while it is
	 * false.
	 */
	private boolean agreed = true;
	/**
	 * Stays 0 until a choice is made, the same value the picker's default "保密" yields.
	 */
	private int sex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 禁止滑动退出
		setSlideBackEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y2_user_reg_info_act);
		showBackButtonWithTitle(R.id.back_view, "注册");
		initViews();
	}

	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.userreq_username);
		passwordInput = (EditText) findViewById(R.id.userreq_password);
		emailInput = (EditText) findViewById(R.id.userreq_email);
		phoneInput = (EditText) findViewById(R.id.userreq_phone);
		qqInput = (EditText) findViewById(R.id.userreq_qq);
		wxInput = (EditText) findViewById(R.id.userreq_wx);
		agreementText = (TextView) findViewById(R.id.userreg_agreement_txt);
		sexText = (TextView) findViewById(R.id.userreq_sex);
		agreementCheck = (ImageView) findViewById(R.id.userreg_agreement);
		agreementCheck.setOnClickListener(this);
		findViewById(R.id.userreq_sex_layout).setOnClickListener(this);
		findViewById(R.id.userreq_submit).setOnClickListener(this);
		SpannableString spannableString = new SpannableString("我已阅读CrossApp《用户使用协议》");
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Keeps the span's link styling but drops the underline.
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				Navigator.openAppProtocol(UserRegInfoAct.this);// 用户使用协议
			}
		}, 12, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan would receive no taps.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setText(spannableString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.userreq_sex_layout:
				List<String> items = new ArrayList<String>();
				items.add("男");
				items.add("女");
				items.add("保密");
				DialogUtils.showPicker(this, new ListPicker.OnItemPickedListener() {
					@Override
					public void onPick(String option) {
						sexText.setText(option);
						// "女" gives 2 and "男" gives 1; anything else, including "保密", gives 0.
						if ("女".equals(option)) {
							sex = 2;
						} else if("男".equals(option)){
							sex = 1;
						}else{
							sex = 0;
						}
					}
				}, items, "保密", "选择性别");
				break;
			case R.id.userreg_agreement:
				// Each tap flips agreed and swaps the icon between two drawables, with z1_icon_121
				// going with agreed true.
				if (agreed) {
					agreed = false;
					agreementCheck.setImageResource(R.drawable.z1_icon_123);
				} else {
					agreed = true;
					agreementCheck.setImageResource(R.drawable.z1_icon_121);
				}
				break;
			case R.id.userreq_submit:
				submitRegistration();
				break;
			default:
				break;
		}
	}

	private void submitRegistration() {
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		String email = emailInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String qq = qqInput.getText().toString();
		String wx = wxInput.getText().toString();
		// Checks run phone, username, password, email, QQ, WeChat, then agreement, and only the
		// first failure is reported.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort("手机号码不能为空。");
		} else if (!Validator.isMobile(phone)||phone.length()!=11) {
			ToastUtils.showShort("您输入的手机号码不正确。");
		} else if (TextUtils.isEmpty(username)) {
			ToastUtils.showShort("用户名不能为空。");
		} else if (TextUtils.isEmpty(password)||password.length()<6) {
			ToastUtils.showShort("密码不正确,请输入大于6位");
		} else if (TextUtils.isEmpty(email)||!Validator.isEmail(email)) {
			ToastUtils.showShort("Email输入不正确！");
		} else if (TextUtils.isEmpty(qq)||!(qq.length()>=5)) {
			ToastUtils.showShort("QQ输入不正确！");
		} else if (TextUtils.isEmpty(qq)||!(qq.length()>=5)) {
			ToastUtils.showShort("QQ输入不正确！");
		} else if (TextUtils.isEmpty(wx)||!Validator.isWeixin(wx)) {
			ToastUtils.showShort("微信输入不正确！");
		} else if (!agreed) {
			ToastUtils.showShort("请阅读用户使用协议!");
		} else {
			LoadingDialog.show(UserRegInfoAct.this, "注册中，请稍等...");
			Modules.getUserApi().register(username, username, email, wx, phone, password,qq,	sex, new ApiClient.ResponseCallback() {
				@Override
				public void onResponse(ApiResponse resp) {
					// Dismissed before either branch so the dialog also closes on failure.
					LoadingDialog.dismiss();
					if (resp.isSuccess()) {
						UserInfo userDetail = new UserInfo();
						userDetail.parse(resp.getDataString());
						// Logged in and saved as the login paths do.
						App.login(userDetail.getUserId());
						Modules.getUserApi().setUserInfo(userDetail);
						LogUtil.log("userDetail="+userDetail.getUserName());
						finish();
					} else {
						// On failure the server's own message is shown rather than a fixed text.
						ToastUtils.showShort(resp.getMessage());
					}
				}
			});
		}
	}
}

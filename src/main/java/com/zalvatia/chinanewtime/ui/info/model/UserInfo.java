/*
 * Holds one user's profile from a JSON object. parse reads every field with the org.json opt
 * getters and stores it through its setter. EditUserInfoAct reads the name, QQ, email and head
 * image URL through the getters for its rows. A null or empty string leaves the object unchanged.
 */
package com.zalvatia.chinanewtime.ui.info.model;

import android.text.TextUtils;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONObject;

public class UserInfo extends JsonParser {

	private long userId;
	private String userName;
	private String nickName;
	private String passWord;
	private int sex;
	/**
	 * qq and mobile are longs, so numbers past the int range parse without overflow.
	 */
	private long qq;
	private String email;
	private long mobile;
	private String weixin;
	private long registerTime;
	private long lastLogin;
	private int status;
	private String headUrl;
	private String openId;
	private String unionId;
	
	
	@Override
	public void parse(String json) {
		// An empty input returns before parseObject, so fields keep whatever they held, 0 or null
		// on a new object.
		if(TextUtils.isEmpty(json)){
			return;
		}
		JSONObject obj = parseObject(json);
		// optLong and optInt give 0, and optString gives an empty string, when a key is absent, so
		// a response missing a field stores 0 or empty text rather than failing.
		this.setUserId(obj.optLong("userId"));
		this.setUserName(obj.optString("userName"));
		this.setNickName(obj.optString("nickName"));
		this.setPassWord(obj.optString("passWord"));
		this.setSex(obj.optInt("sex"));
		this.setQq(obj.optLong("qq"));
		this.setEmail(obj.optString("email"));
		this.setMobile(obj.optLong("mobile"));
		this.setWeixin(obj.optString("wexin"));
		this.setRegisterTime(obj.optLong("registerTime"));
		this.setLastLogin(obj.optLong("lastLogin"));
		this.setStatus(obj.optInt("status"));
		this.setHeadUrl(obj.optString("headUrl"));
		this.setOpenId(obj.optString("openId"));
		this.setUnionId(obj.optString("unionId"));
		
	}


	public long getUserId() {
		return userId;
	}


	public void setUserId(long userId) {
		this.userId = userId;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}


	public long getQq() {
		return qq;
	}


	public void setQq(long qq) {
		this.qq = qq;
	}


	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public long getMobile() {
		return mobile;
	}


	public void setMobile(long mobile) {
		this.mobile = mobile;
	}


	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}


	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}


	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public void setSex(int sex) {
		this.sex = sex;
	}


	/**
	 * The head URL is passed as the avatar row's image URL in EditUserInfoAct.
	 */
	public String getHeadUrl() {
		return headUrl;
	}


	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}


	public void setOpenId(String openId) {
		this.openId = openId;
	}


	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

}

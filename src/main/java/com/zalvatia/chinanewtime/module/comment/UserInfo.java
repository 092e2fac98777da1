/*
 * Holds the author profile attached to a comment or a reply; ArticleComment and SubComment each
 * own one and fill it from their userInfo object. Only registerTime and userName can be read back,
 * while the other fields are set by parse or the setters alone.
 */
package com.zalvatia.chinanewtime.module.comment;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONObject;

public class UserInfo extends JsonParser {

	private String email;

	private String lastLogin;

	private long mobile;

	private String nickName;

	private long qq;

	private String registerTime;

	private int sex;

	private long userId;

	private String userName;

	private long wexin;

	public UserInfo() {
	}

	@Override
	public void parse(String content) {
		JSONObject json = parseObject(content);
		// If parseObject gives null, every field keeps its previous value, which for a fresh
		// instance is null or 0.
		if (json != null) {
			setEmail(json.optString("email"));
			setLastLogin(json.optString("lastLogin"));
			// mobile, qq and wexin are numeric and read with optLong, so a missing key gives 0;
			// for example, input with no qq key leaves qq at 0.
			setMobile(json.optLong("mobile"));
			setNickName(json.optString("nickName"));
			setQq(json.optLong("qq"));
			setRegisterTime(json.optString("registerTime"));
			setSex(json.optInt("sex"));
			setUserId(json.optLong("userId"));
			setUserName(json.optString("userName"));
			setWexin(json.optLong("wexin"));
		}
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public void setMobile(long mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setQq(long qq) {
		this.qq = qq;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	public void setWexin(long wexin) {
		this.wexin = wexin;
	}

}

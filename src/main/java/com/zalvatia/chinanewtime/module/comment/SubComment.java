/*
 * Holds one reply and, recursively, its own replies. parse reads the scalar fields, fills the
 * owned UserInfo, then builds a SubComment for each element of subArticleComment and parses it the
 * same way. Nesting depth in the result equals nesting depth in the JSON, with one Java call level
 * per JSON level. Unlike ArticleComment it has no articleId or embedded article, and it offers no
 * getters for the data it reads.
 */
package com.zalvatia.chinanewtime.module.comment;

import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubComment extends JsonParser {

	private String brief;

	private String content;

	private String createTime;

	private long id;

	private int isAnonymous;

	private long parentId;

	private UserInfo userInfo;

	private long userId;

	private List<SubComment> subComments;

	public SubComment() {
		userInfo = new UserInfo();
		subComments = new ArrayList<SubComment>();
	}

	@Override
	public void parse(String content) {
		JSONObject json = parseObject(content);
		setBrief(json.optString("brief"));
		setContent(json.optString("content"));
		setCreateTime(json.optString("createTime"));
		setId(json.optLong("id"));
		setIsAnonymous(json.optInt("isAnonymous"));
		setParentId(json.optLong("parentId"));
		setUserId(json.optLong("userId"));
		// A missing or null userInfo leaves the empty UserInfo from the constructor.
		if (!json.isNull("userInfo")) {
			JSONObject user = json.optJSONObject("userInfo");
			userInfo.parse(user.toString());
		}
		// A missing or null key leaves subComments empty, and an empty array gives the same result
		// through the length check.
		if (!json.isNull("subArticleComment")) {
			JSONArray array = json.optJSONArray("subArticleComment");
			if (array.length() > 0) {
				JSONObject sub = null;
				for (int i = 0; i < array.length(); i++) {
					sub = array.optJSONObject(i);
					SubComment subComment = new SubComment();
					subComment.parse(sub.toString());
					subComments.add(subComment);
				}
			}
		}

	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsAnonymous(int isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}

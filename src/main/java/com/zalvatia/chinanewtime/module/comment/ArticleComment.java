/*
 * Represents one top-level comment. parse copies the scalar fields, then fills the owned UserInfo,
 * a list of SubComment replies and the embedded Article from nested JSON. These nested objects are
 * created in the constructor and reused, so parse updates them in place rather than replacing
 * them, and getUserInfo and getArticleInfo never return null. CommentList builds one of these for
 * each element of its articleCommentList.
 */
package com.zalvatia.chinanewtime.module.comment;

import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleComment extends JsonParser {

	private long articleId;

	private String brief;

	private String content;

	private String createTime;

	private long id;

	private int isAnonymous;

	private long parentId;

	private UserInfo userInfo;

	private long userId;

	private Article articleInfo;

	private List<SubComment> subComments;

	public ArticleComment() {
		userInfo = new UserInfo();
		articleInfo = new Article();
		subComments = new ArrayList<SubComment>();
	}

	@Override
	public void parse(String content) {
		JSONObject json = parseObject(content);
		setArticleId(json.optLong("articleId"));
		setBrief(json.optString("brief"));
		setContent(json.optString("content"));
		setCreateTime(json.optString("createTime"));
		setId(json.optLong("id"));
		setIsAnonymous(json.optInt("isAnonymous"));
		setParentId(json.optLong("parentId"));
		setUserId(json.optLong("userId"));
		// Skipped for a missing or null userInfo, which leaves the empty UserInfo from the
		// constructor.
		if (!json.isNull("userInfo")) {
			JSONObject user = json.optJSONObject("userInfo");
			userInfo.parse(user.toString());
		}
		if (!json.isNull("subArticleComment")) {
			JSONArray array = json.optJSONArray("subArticleComment");
			// Each reply goes through SubComment.parse, which recurses into its own
			// subArticleComment, so the whole reply tree is built here. Replies are appended, so a
			// second parse adds them again.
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
		if (!json.isNull("articleInfo")) {
			// optString yields the nested object's JSON text, which Article.parse reads back into
			// an object.
			articleInfo.parse(json.optString("articleInfo"));
		}
	}

	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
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

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Article getArticleInfo() {
		return articleInfo;
	}

}

/*
 * Maps one article JSON object onto plain fields. Values arrive through parse or the setters, and
 * only title, imgUrl and description can be read back out. ArticleComment creates one Article and
 * fills it from its articleInfo key, so this parse reads whatever object the comment embeds.
 */
package com.zalvatia.chinanewtime.module.comment;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article extends JsonParser {

	private long id;

	private int userKeeps;

	private long navId;

	private int subTemplateId;

	private String url;

	private String title;

	private String tabName;

	private String digest;

	private String imgUrl;

	private int imgInBody;

	private String keys;

	private String description;

	private String author;

	private long accessTimes;

	private String updateTime;

	private String createTime;

	private String publish;

	private String brief;

	private String[] articleTags;

	private String recommImageUrl;

	@Override
	public void parse(String content) {
		// An absent key falls back to the opt* defaults: 0 for numbers and an empty string for
		// text.
		JSONObject json = parseObject(content);
		setId(json.optLong("id"));
		setUserKeeps(json.optInt("userKeeps"));
		// navId is read with optInt and then widened to long by setNavId.
		setNavId(json.optInt("navId"));
		setSubTemplateId(json.optInt("subTemplateId"));
		setUrl(json.optString("url"));
		setTitle(json.optString("title"));
		setTabName(json.optString("tabName"));
		setDigest(json.optString("digest"));
		setImgUrl(json.optString("imgUrl"));
		setImgInBody(json.optInt("imgInBody"));
		setKeys(json.optString("keys"));
		setDescription(json.optString("description"));
		setAuthor(json.optString("author"));
		// accessTimes is likewise read with optInt and widened to long by setAccessTimes.
		setAccessTimes(json.optInt("accessTimes"));
		setUpdateTime(json.optString("updateTime"));
		setCreateTime(json.optString("createTime"));
		setPublish(json.optString("publish"));
		setBrief(json.optString("brief"));

		// Tags keep the order of the server array. An empty or missing array gives a zero-length
		// tags array, not null.
		JSONArray array = json.optJSONArray("articleTags");
		// optJSONArray also returns null when the key holds something other than an array, so a
		// scalar articleTags value is treated like a missing one.
		if (array == null)
			array = new JSONArray();
		String[] tags = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			// optString turns non-string elements into their text form; for example ["a", 3]
			// yields the tags "a" and "3".
			tags[i] = array.optString(i);
		}
		setArticleTags(tags);
		setRecommImageUrl(json.optString("recommImageUrl"));
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUserKeeps(int userKeeps) {
		this.userKeeps = userKeeps;
	}

	public void setNavId(long navId) {
		this.navId = navId;
	}

	public void setSubTemplateId(int subTemplateId) {
		this.subTemplateId = subTemplateId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgInBody(int imgInBody) {
		this.imgInBody = imgInBody;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAccessTimes(long accessTimes) {
		this.accessTimes = accessTimes;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * Stores the given array reference itself, so later changes the caller makes to that array
	 * show through here.
	 */
	public void setArticleTags(String[] articleTags) {
		this.articleTags = articleTags;
	}

	public void setRecommImageUrl(String recommImageUrl) {
		this.recommImageUrl = recommImageUrl;
	}
}

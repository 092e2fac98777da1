/*
 * Parses a JSON array of articles into Article objects kept in a list. ArticleList.parse turns
 * each array element back into a string and passes it to a new Article, whose parse reads the
 * counts, tags, text fields and ids by key. Calling parse again adds to the same list. Unlike the
 * ad list, no check for an empty payload runs before parseArray.
 */
package com.zalvatia.chinanewtime.module.article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalvatia.chinanewtime.third.json.JsonParser;

public class ArticleList extends JsonParser {

	private List<Article> items = new ArrayList<>();

	public List<Article> getItems() {
		return items;
	}

	@Override
	public void parse(String json) {
		JSONArray array = parseArray(json);

		for (int i = 0; i < array.length(); i++) {
			// Each element must be a JSON object for the toString call below to succeed.
			JSONObject jsonObject = array.optJSONObject(i);
			Article article = new Article();
			article.parse(jsonObject.toString());
			items.add(article);
		}
	}

	/**
	 * Missing string keys become "" and missing numbers become 0, missing articleTags no tags.
	 */
	public static class Article extends JsonParser {
		// 点赞
		private int userKeeps;
		// 累积阅读
		private int accessTimes;// 累积阅读
		/**
		 * After parse this is never null: when the key is absent it is a zero-length array.
		 */
		private String[] articleTags;// 文章标签
		private String author;
		private String brief;
		private String createTime;
		private String description;
		private String digest;
		private long articleId;
		private int imgInBody;
		private String imgUrl;
		private String keys;
		private int navId;
		private String title;
		private String type;
		private String updateTime;
		private String url;
		private long userId;

		@Override
		public void parse(String json) {
			JSONObject jsonObject = parseObject(json);
			// 点赞
			setUserKeeps(jsonObject.optInt("userKeeps"));
			// 累积阅读
			setAccessTimes(jsonObject.optInt("accessTimes"));
			// 文章标签
			JSONArray array = jsonObject.optJSONArray("articleTags");
			// Without articleTags as an array the article has no tags. The tag order follows the
			// payload.
			if (array == null)
				array = new JSONArray();
			// optString turns values that are not strings into their text form. For example, ["a",
			// 3] becomes {"a", "3"}.
			String[] tagArray = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				String tag = array.optString(i);
				tagArray[i] = tag;
			}
			setArticleTags(tagArray);
			setAuthor(jsonObject.optString("author"));// 文章作者
			setBrief(jsonObject.optString("brief"));// 文章摘要
			setCreateTime(jsonObject.optString("createTime"));
			setDescription(jsonObject.optString("description"));// 文章描述
			setDigest(jsonObject.optString("digest"));
			// The article id comes from the payload key "id", not "articleId".
			setArticleId(jsonObject.optLong("id"));// 文章id
			setImgInBody(jsonObject.optInt("imgInBody"));// 是否文章内有图
			setImgUrl(jsonObject.optString("imgUrl"));// 配图
			setKeys(jsonObject.optString("keys"));// 文章关键字
			setNavId(jsonObject.optInt("navId"));// 文章栏目id
			setTitle(jsonObject.optString("title"));// 文章标题
			setType(jsonObject.optString("type"));// 文章类型
			setUpdateTime(jsonObject.optString("updateTime"));// 修改时间
			setUrl(jsonObject.optString("url"));// 文章链接地址
			setUserId(jsonObject.optLong("userId"));// 发布人id
		}

		public int getUserKeeps() {
			return userKeeps;
		}

		public void setUserKeeps(int userKeeps) {
			this.userKeeps = userKeeps;
		}

		public void setAccessTimes(int accessTimes) {
			this.accessTimes = accessTimes;
		}

		public void setArticleTags(String[] articleTags) {
			this.articleTags = articleTags;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}

		public void setDigest(String digest) {
			this.digest = digest;
		}

		public long getArticleId() {
			return articleId;
		}

		public void setArticleId(long articleId) {
			this.articleId = articleId;
		}

		public void setImgInBody(int imgInBody) {
			this.imgInBody = imgInBody;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setKeys(String keys) {
			this.keys = keys;
		}

		public void setNavId(int navId) {
			this.navId = navId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}
	}
}

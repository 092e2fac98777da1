/*
 * Turns a JSON page of articles into objects. ArticleList.parse reads the page-level totalSize and
 * walks the articleList array. For each element it creates an Article and passes that element's
 * JSON text to Article.parse, which copies every field through its setter. The resulting objects
 * are kept in this instance's list in array order. totalSize is read from the JSON on its own and
 * is never counted from the list, so the two can differ, for example when one page holds fewer
 * items than the whole set.
 */
package com.zalvatia.chinanewtime.module.tab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleList extends JsonParser {

	/**
	 * Starts empty and is filled only by parse, which appends to it, so a fresh instance holds one
	 * page of results.
	 */
	private List<Article> articles = new ArrayList<Article>();

	/**
	 * Returns the live list rather than a copy, so changes made by callers are seen by this
	 * object.
	 */
	public List<Article> getArticles() {
		return articles;
	}

	/**
	 * 期刊的文章数
	 */
	private int totalSize;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public void parse(String content) {
		JSONObject object = parseObject(content);
		if (object != null) {
			// optInt gives 0 when totalSize is absent or not numeric, so a missing count reads as
			// zero instead of failing.
			setTotalSize(object.optInt("totalSize"));

			// isNull is true both for a missing key and for an explicit JSON null, and either case
			// leaves the list empty; for example {"totalSize":5} yields totalSize 5 and no
			// articles.
			if (!object.isNull("articleList")) {
				JSONArray array = object.optJSONArray("articleList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					Article article = new Article();
					// Each element is turned back into text because Article.parse takes a string
					// and reparses it through parseObject.
					article.parse(item.toString());
					articles.add(article);
				}
			}
		}
	}

	/**
	 * One element of articleList, filled field by field by parse from that element's JSON.
	 */
	public static class Article extends JsonParser implements Serializable {
		/**
		 * 访问次数
		 */
		private int accessTimes;
		/**
		 * 文章标签
		 */
		private String[] articleTags;
		/**
		 * 文章作者或者来源
		 */
		private String author;
		/**
		 * 文章信息摘要
		 */
		private String brief;
		/**
		 * 文章创建时间
		 */
		private String createTime;
		/**
		 * 文章描述
		 */
		private String description;
		private String digest;
		/**
		 * 文章主键id
		 */
		private long articleId;
		/**
		 * 文章内容是否含有图片
		 */
		private int imgInBody;
		/**
		 * 文章标题图片
		 */
		private String imgUrl;
		private String keys;
		/**
		 * 文章导航栏id
		 */
		private int navId;
		/**
		 * 文章是否发布
		 */
		private int publish;
		/**
		 * 文章推荐图片URL
		 */
		private String recommImageUrl;
		/**
		 * 此文章是否属于专题
		 */
		private int subjectId;
		/**
		 * 若是属于专题，专题地址
		 */
		private String subjectUrl;
		/**
		 * 文章标题
		 */
		private String title;
		/**
		 * 文章更新时间
		 */
		private String updateTime;
		/**
		 * 文章地址
		 */
		private String url;
		/**
		 * 收藏文章用户关联
		 */
		private int userKeeps;

		@Override
		public void parse(String content) {
			JSONObject object = parseObject(content);

			// Missing numeric keys become 0 and missing string keys get a default through the opt
			// methods, so a partial object still parses.
			setAccessTimes(object.optInt("accessTimes"));
			// articleTags is set only when the key holds an array; otherwise the field stays null
			// rather than empty, so readers must check for null. For example ["a","b"] becomes a
			// two-element String array in the same order.
			JSONArray array = object.optJSONArray("articleTags");
			if (array != null) {
				String[] arrays = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					arrays[i] = array.optString(i);
				}
				setArticleTags(arrays);
			}
			setAuthor(object.optString("author"));
			setBrief(object.optString("brief"));
			setCreateTime(object.optString("createTime"));
			setDescription(object.optString("description"));
			setDigest(object.optString("digest"));
			// The JSON key is id, stored as articleId; optLong keeps ids beyond the int range.
			setArticleId(object.optLong("id"));
			setImgInBody(object.optInt("imgInBody"));
			setImgUrl(object.optString("imgUrl"));
			setKeys(object.optString("keys"));
			setNavId(object.optInt("navId"));
			setPublish(object.optInt("publish"));
			setRecommImageUrl(object.optString("recommImageUrl"));
			setSubjectId(object.optInt("subjectId"));
			setSubjectUrl(object.optString("subjectUrl"));
			setTitle(object.optString("title"));
			setUpdateTime(object.optString("updateTime"));
			setUrl(object.optString("url"));
			setUserKeeps(object.optInt("userKeeps"));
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

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDigest() {
			return digest;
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

		public void setPublish(int publish) {
			this.publish = publish;
		}

		public void setRecommImageUrl(String recommImageUrl) {
			this.recommImageUrl = recommImageUrl;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public void setSubjectUrl(String subjectUrl) {
			this.subjectUrl = subjectUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

		public int getUserKeeps() {
			return userKeeps;
		}

		public void setUserKeeps(int userKeeps) {
			this.userKeeps = userKeeps;
		}
	}
}

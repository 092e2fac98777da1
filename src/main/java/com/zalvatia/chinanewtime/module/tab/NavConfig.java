/*
 * Builds a list of navigation items from a JSON object that holds a navConf array. Unlike the
 * other parsers here, the work happens in the constructor, which takes an already parsed
 * JSONObject. parse(String) is empty, so calling it adds nothing. Each array element is turned
 * back into text and passed to NavItem.parse, which copies its fields through setters.
 */
package com.zalvatia.chinanewtime.module.tab;

import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class NavConfig extends JsonParser {

	/**
	 * Filled once by the constructor in array order; it stays empty when navConf is absent or
	 * null.
	 */
	private List<NavItem> navItems = new ArrayList<NavItem>();

	/**
	 * The argument must not be null, since isNull is called on it straight away.
	 */
	public NavConfig(JSONObject jsonObject) {
		if (!jsonObject.isNull("navConf")) {
			JSONArray array = jsonObject.optJSONArray("navConf");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);

				NavItem navItem = new NavItem();
				navItem.parse(object.toString());
				navItems.add(navItem);
			}
		}
	}

	public List<NavItem> getNavItems() {
		return navItems;
	}

	@Override
	public void parse(String content) {

	}

	/**
	 * One navigation entry; navArticle and navPeriodical are kept as plain strings here and are
	 * not parsed into lists, unlike navPeriodical in the periodical classes.
	 */
	public static class NavItem extends JsonParser {
		/**
		 * 期刊模块id
		 */
		private long itemId;
		/**
		 * 是否是主模块
		 */
		private int homePage;
		private String brief;
		/**
		 * 模块名称
		 */
		private String title;
		/**
		 * 模块描述
		 */
		private String description;
		/**
		 * 模块导航头像
		 */
		private String imgUrl;
		/**
		 * 是否是空白栏目
		 */
		private int isBlank;
		/**
		 * 期刊父导航
		 */
		private int pid;
		private String keys;
		private int position;
		/**
		 * 模块网址
		 */
		private String url;
		/**
		 * 此栏目是否属于专题
		 */
		private int isSubject;
		/**
		 * 栏目下文章
		 */
		private String navArticle;
		/**
		 * 栏目下期刊
		 */
		private String navPeriodical;
		/**
		 * 模版id
		 */
		private int subTemplateId;
		/**
		 * 模版名称标识
		 */
		private int templateId;
		/**
		 * 栏目总数
		 */
		private int totalSize;


		@Override
		public void parse(String content) {
			// Every read uses an opt method, so absent numeric keys become 0 and absent string
			// keys get a default instead of throwing.
			JSONObject object = parseObject(content);

			setBrief(object.optString("brief"));
			setDescription(object.optString("description"));
			setHomePage(object.optInt("homePage"));
			setItemId(object.optLong("id"));
			setImgUrl(object.optString("imgUrl"));
			setIsBlank(object.optInt("isBlank"));
			setIsSubject(object.optInt("isSubject"));
			setKeys(object.optString("keys"));
			setNavArticle(object.optString("navArticle"));
			// optString returns the value in string form, so if navPeriodical holds an array, its
			// JSON text is stored as it is.
			setNavPeriodical(object.optString("navPeriodical"));
			setPid(object.optInt("pid"));
			setPosition(object.optInt("position"));
			setSubTemplateId(object.optInt("subTemplateId"));
			setTemplateId(object.optInt("templateId"));
			setTitle(object.optString("title"));
			setTotalSize(object.optInt("totalSize"));
			setUrl(object.optString("url"));
		}

		public void setHomePage(int homePage) {
			this.homePage = homePage;
		}

		public long getItemId() {
			return itemId;
		}

		public void setItemId(long itemId) {
			this.itemId = itemId;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public String getTitle() {
			return title;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setIsSubject(int isSubject) {
			this.isSubject = isSubject;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setIsBlank(int isBlank) {
			this.isBlank = isBlank;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public void setKeys(String keys) {
			this.keys = keys;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setNavArticle(String navArticle) {
			this.navArticle = navArticle;
		}

		public void setSubTemplateId(int subTemplateId) {
			this.subTemplateId = subTemplateId;
		}

		public void setNavPeriodical(String navPeriodical) {
			this.navPeriodical = navPeriodical;
		}

		public void setTemplateId(int templateId) {
			this.templateId = templateId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTotalSize(int totalSize) {
			this.totalSize = totalSize;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}

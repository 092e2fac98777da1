/*
 * Parses a JSON page of kept periodicals. KeepPeriodicals.parse reads totalSize and, for each
 * element of keepPeriodicalList, builds a KeepPeriodical and hands it that element's JSON text.
 * KeepPeriodical.parse copies the scalar fields and turns each element of its navPeriodical array
 * into a FileExt, so a page yields a two-level tree of periodicals and their files. Both levels
 * append to lists created with the object, and totalSize at each level is read from the JSON
 * rather than counted.
 */
package com.zalvatia.chinanewtime.module.tab;

import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class KeepPeriodicals extends JsonParser {

	/**
	 * Starts empty and is appended to only by parse, in the order of the JSON array.
	 */
	private List<KeepPeriodical> keepPeriodicalList = new ArrayList<KeepPeriodical>();
	/**
	 * 总数
	 */
	private int totalSize;

	@Override
	public void parse(String content) {
		JSONObject object = parseObject(content);
		if (object != null) {
			setTotalSize(object.optInt("totalSize"));

			// isNull covers both an absent key and an explicit null; either leaves the list empty
			// while totalSize is still set.
			if (!object.isNull("keepPeriodicalList")) {
				JSONArray array = object.optJSONArray("keepPeriodicalList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					KeepPeriodical periodical = new KeepPeriodical();
					periodical.parse(item.toString());
					keepPeriodicalList.add(periodical);
				}
			}
		}
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<KeepPeriodical> getKeepPeriodicalList() {
		return keepPeriodicalList;
	}


	/**
	 * One element of keepPeriodicalList; its totalSize belongs to this periodical and is separate
	 * from the outer page total.
	 */
	public static class KeepPeriodical extends JsonParser{
		/**
		 * 期刊ID
		 */
		private long periodicalId;
		/**
		 * 用户id
		 */
		private long userId;
		/**
		 * 期刊用户收藏状态
		 */
		private int userKeeps;
		/**
		 * 期刊的收藏总数
		 */
		private int keepCounts;
		/**
		 * 期刊的排序号
		 */
		private int position;
		/**
		 * 期刊名称
		 */
		private String title;
		/**
		 * 期刊地址
		 */
		private String url;
		private String keys;
		/**
		 * 描述
		 */
		private String description;
		/**
		 * 期刊头像
		 */
		private String imgUrl;
		private int isBlank;
		private int homePage;
		/**
		 * 期刊创建时间
		 */
		private String createTime;
		/**
		 * 文章总数
		 */
		private int totalSize;
		/**
		 * 摘要
		 */
		private String brief;
		/**
		 * 导航下的期刊列表
		 */
		private List<FileExt> navPeriodicals = new ArrayList<FileExt>();
		@Override
		public void parse(String content) {
			JSONObject object = parseObject(content);

			setPeriodicalId(object.optLong("id"));
			// The user id comes from the lowercase key userid, while the periodical id comes from
			// id, so the keys do not match the field names.
			setUserId(object.optLong("userid"));
			setUserKeeps(object.optInt("userKeeps"));
			setKeepCounts(object.optInt("keepCounts"));
			setPosition(object.optInt("position"));
			setTitle(object.optString("title"));
			setUrl(object.optString("url"));
			setKeys(object.optString("keys"));
			setDescription(object.optString("description"));
			setImgUrl(object.optString("imgUrl"));
			setIsBlank(object.optInt("isBlank"));
			setHomePage(object.optInt("homePage"));
			setCreateTime(object.optString("createTime"));
			setTotalSize(object.optInt("totalSize"));

			// navPeriodical is optional: when it is absent or not an array the list stays empty.
			// For example, two objects in it yield two FileExt entries whose url and uploadName
			// come from each object.
			JSONArray array = object.optJSONArray("navPeriodical");
			if(array!= null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					FileExt fileExt = new FileExt();
					fileExt.parse(item.toString());

					navPeriodicals.add(fileExt);
				}
			}
			setBrief(object.optString("brief"));
		}

		public long getPeriodicalId() {
			return periodicalId;
		}

		public void setPeriodicalId(long periodicalId) {
			this.periodicalId = periodicalId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public int getUserKeeps() {
			return userKeeps;
		}

		public void setUserKeeps(int userKeeps) {
			this.userKeeps = userKeeps;
		}

		public int getKeepCounts() {
			return keepCounts;
		}

		public void setKeepCounts(int keepCounts) {
			this.keepCounts = keepCounts;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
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

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setIsBlank(int isBlank) {
			this.isBlank = isBlank;
		}

		public void setHomePage(int homePage) {
			this.homePage = homePage;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setTotalSize(int totalSize) {
			this.totalSize = totalSize;
		}

		public List<FileExt> getNavPeriodicals() {
			return navPeriodicals;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}
	}
}

/*
 * Parses a JSON page of periodicals. PeriodicalList.parse reads totalSize and builds one
 * Periodical for each element of periodicalList, giving each the element's JSON text.
 * Periodical.parse copies its scalar fields and converts every element of its navPeriodical array
 * into a FileExt through FileExt.parse. The structure matches the kept-periodicals parser but uses
 * a different array key and some different fields, such as isSubject, pid, subTemplateId and
 * templateId.
 */
package com.zalvatia.chinanewtime.module.tab;

import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodicalList extends JsonParser{

	/**
	 * 总数
	 */
	private int totalSize;

	/**
	 * Appended to by parse in array order and returned live by getPeriodicals.
	 */
	private List<Periodical> periodicals = new ArrayList<Periodical>();

	public List<Periodical> getPeriodicals() {
		return periodicals;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * One element of periodicalList; userKeeps and keepCounts come from the same JSON keys as in
	 * the kept-periodical type.
	 */
	public static  class Periodical extends JsonParser{
		private int userKeeps;
		/**
		 * 播报被其他用户收藏的数量
		 */
		private int keepCounts;
		private String brief;
		private String description;
		private int homePage;
		private long periodicalId;
		private String imgUrl;
		private int isBlank;
		private int isSubject;
		private String keys;
		private List<FileExt> navPeriodicals = new ArrayList<FileExt>();
		private long pid;
		private int position;
		private int subTemplateId;
		private int templateId;
		private String title;
		private int totalSize;
		private String url;


		@Override
		public void parse(String content) {
			JSONObject object = parseObject(content);

			setBrief(object.optString("brief"));
			setDescription(object.optString("description"));
			setHomePage(object.optInt("homePage"));
			// The JSON key id becomes periodicalId, read as a long so that ids beyond the int
			// range survive.
			setPeriodicalId(object.optLong("id"));
			setImgUrl(object.optString("imgUrl"));
			setIsBlank(object.optInt("isBlank"));
			setIsSubject(object.optInt("isSubject"));
			setKeys(object.optString("keys"));
			setUserKeeps(object.optInt("userKeeps"));
			setKeepCounts(object.optInt("keepCounts"));

			// navPeriodical is read between the counts and pid; that position does not matter
			// because each read is by key. An absent or non-array value leaves navPeriodicals
			// empty.
			JSONArray array = object.optJSONArray("navPeriodical");
			if(array!= null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					FileExt fileExt = new FileExt();
					fileExt.parse(item.toString());

					navPeriodicals.add(fileExt);
				}
			}

			setPid(object.optLong("pid"));
			setPosition(object.optInt("position"));
			setSubTemplateId(object.optInt("subTemplateId"));
			setTemplateId(object.optInt("templateId"));
			setTitle(object.optString("title"));
			setTotalSize(object.optInt("totalSize"));
			setUrl(object.optString("url"));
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

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setHomePage(int homePage) {
			this.homePage = homePage;
		}

		public long getPeriodicalId() {
			return periodicalId;
		}

		public void setPeriodicalId(long periodicalId) {
			this.periodicalId = periodicalId;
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

		public void setIsSubject(int isSubject) {
			this.isSubject = isSubject;
		}

		public void setKeys(String keys) {
			this.keys = keys;
		}

		public List<FileExt> getNavPeriodicals() {
			return navPeriodicals;
		}

		public void setPid(long pid) {
			this.pid = pid;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setSubTemplateId(int subTemplateId) {
			this.subTemplateId = subTemplateId;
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


	@Override
	public void parse(String content) {
		JSONObject object = parseObject(content);

		// A null result from parseObject leaves totalSize at 0 and the list empty, without an
		// error.
		if (object != null) {
			setTotalSize(object.optInt("totalSize"));

			// Both an absent key and an explicit null skip the loop; for example
			// {"totalSize":3,"periodicalList":null} yields totalSize 3 and no periodicals.
			if (!object.isNull("periodicalList")) {
				JSONArray array = object.optJSONArray("periodicalList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);

					Periodical periodical = new Periodical();
					periodical.parse(item.toString());
					periodicals.add(periodical);
				}
			}
		}
	}
}

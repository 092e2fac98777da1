/*
 * Turns a JSON page of notices into a list of Notice objects plus the server's totalSize.
 * NoticeList.parse reads the outer object, then hands each element of noticeList to a fresh
 * Notice, which parses its own brief, content, createTime and title. The list is created once in
 * the constructor and only grows, so parsing twice into one instance appends the second page after
 * the first.
 */
package com.zalvatia.chinanewtime.module.center.notice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeList extends JsonParser {

	/**
	 * Filled in the order of the server array, and never null because the constructor creates it.
	 */
	private List<Notice> notices;

	private int totalSize;
	
	public List<Notice> getNotices() {
		return notices;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public NoticeList() {
		notices = new ArrayList<Notice>();
	}

	@Override
	public void parse(String content) {
		JSONObject json = parseObject(content);
		// When parseObject gives null, nothing is set and totalSize keeps its previous value.
		if (json != null) {
			setTotalSize(json.optInt("totalSize"));
			// isNull is true for a missing key or a JSON null, so either case leaves the list as
			// it was.
			if (!json.isNull("noticeList")) {
				JSONArray array = json.optJSONArray("noticeList");
				JSONObject info = null;
				for (int i = 0; i < array.length(); i++) {
					info = array.optJSONObject(i);
					Notice notice = new Notice();
					notice.parse(info.toString());
					notices.add(notice);
				}
			}
		}
	}

	public static class Notice extends JsonParser implements Serializable {

		private String brief;

		private String content;

		private String createTime;

		private String title;

		@Override
		public void parse(String content) {
			JSONObject json = parseObject(content);
			setBrief(json.optString("brief"));
			setContent(json.optString("content"));
			setCreateTime(json.optString("createTime"));
			setTitle(json.optString("title"));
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

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
}

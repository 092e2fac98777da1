/*
 * Parses a JSON array of ad entries into AdItem objects held in a list. AdList.parse walks the
 * array, turns each element back into a string and hands it to a new AdItem, whose parse reads
 * each field by key. Calling parse again adds to the same list rather than replacing it.
 */
package com.zalvatia.chinanewtime.module.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalvatia.chinanewtime.third.json.JsonParser;

public class AdList extends JsonParser {

	private List<AdItem> items = new ArrayList<>();

	public List<AdItem> getItems() {
		return items;
	}

	@Override
	public void parse(String json) {
		// A null or empty payload adds nothing and leaves any items from earlier calls in place.
		if (TextUtils.isEmpty(json))
			return;
		JSONArray array = parseArray(json);
		for (int i = 0; i < array.length(); i++) {
			// Each array element must be a JSON object, because optJSONObject gives null otherwise
			// and the toString call below then throws.
			JSONObject jsonObject = array.optJSONObject(i);
			AdItem item = new AdItem();
			item.parse(jsonObject.toString());
			items.add(item);
		}
	}

	public static class AdItem extends JsonParser {

		private String brief;
		private String content;
		private String endTime;
		private String imageUrl;
		private String link;
		private String startTime;
		private String title;
		private int type;

		@Override
		public void parse(String json) {
			// A missing key leaves the string fields as "" and type as 0, which are the optString
			// and optInt defaults.
			JSONObject jsonObject = parseObject(json);
			setBrief(jsonObject.optString("brief"));
			setContent(jsonObject.optString("content"));
			setEndTime(jsonObject.optString("endTime"));
			setImageUrl(jsonObject.optString("imageUrl"));
			setLink(jsonObject.optString("link"));
			setStartTime(jsonObject.optString("startTime"));
			setTitle(jsonObject.optString("title"));
			setType(jsonObject.optInt("type"));
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}

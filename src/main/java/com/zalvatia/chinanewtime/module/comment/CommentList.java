/*
 * Parses one page of article comments: totalSize comes from the outer object, and one
 * ArticleComment is built for each element of articleCommentList, in array order. The comments
 * list is created once and only appended to, so a fresh instance per page keeps pages separate.
 */
package com.zalvatia.chinanewtime.module.comment;

import java.util.ArrayList;
import java.util.List;

import com.zalvatia.chinanewtime.third.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentList extends JsonParser {

	private List<ArticleComment> comments;

	private int totalSize;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public CommentList() {
		comments = new ArrayList<ArticleComment>();
	}

	public List<ArticleComment> getComments() {
		return comments;
	}

	@Override
	public void parse(String content) {
		JSONObject json = parseObject(content);
		// A null result from parseObject leaves totalSize and the list unchanged.
		if (json != null) {
			setTotalSize(json.optInt("totalSize"));
			if (!json.isNull("articleCommentList")) {
				JSONArray array = json.optJSONArray("articleCommentList");
				JSONObject comment = null;
				for (int i = 0; i < array.length(); i++) {
					comment = array.optJSONObject(i);
					ArticleComment articleComment = new ArticleComment();
					articleComment.parse(comment.toString());
					comments.add(articleComment);
				}
			}
		}
	}
}

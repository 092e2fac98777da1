/*
 * Binds ArticleComment items to list rows that show the commenter's user name, the comment text
 * and the creation time. Each row keeps a view holder in its tag, so a recycled row skips
 * repeating the view lookups.
 */
package com.zalvatia.chinanewtime.ui.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.baseui.CircleImageView;
import com.zalvatia.chinanewtime.module.comment.ArticleComment;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<ArticleComment> {

	public CommentAdapter(Context context, List<ArticleComment> items) {
		super(context, items);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final CommentViewHolder holder;
		// A new row looks up its views once and stores the holder as its tag; a recycled row reads
		// the holder back instead.
		if (convertView == null) {
			convertView = inflateItem(R.layout.articlecontent_comment_adapter);
			holder = new CommentViewHolder();
			holder.headView = (CircleImageView) convertView.findViewById(R.id.articlecontent_comment_head);
			holder.titleView = (TextView) convertView.findViewById(R.id.articlecontent_comment_title);
			holder.descView = (TextView) convertView.findViewById(R.id.articlecontent_comment_desc);
			holder.timeView = (TextView) convertView.findViewById(R.id.articlecontent_comment_time);
			convertView.setTag(holder);
		}
		else 
			holder = (CommentViewHolder) convertView.getTag();
		final ArticleComment comment = getItem(pos);
		holder.titleView.setText(comment.getUserInfo().getUserName());
		holder.descView.setText(comment.getContent());
		holder.timeView.setText(comment.getCreateTime());
		return convertView;
	}
	
	/**
	 * Holds the four child views of a single row so they are looked up only once.
	 */
	class CommentViewHolder {
		CircleImageView headView;
		TextView titleView;
		TextView descView;
		TextView timeView;
	}
}

/*
 * Lists ArticleComment rows: each shows the commenter's name, the creation time, the comment text
 * in a newly inflated CommentContentView, and a panel for the commented article with its image,
 * title and description. Rows are recycled through a tagged CommentViewHolder, so every field is
 * set again on each bind.
 */
package com.zalvatia.chinanewtime.ui.info.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.baseui.BaseListAdapter;
import com.zalvatia.chinanewtime.module.baseui.CircleImageView;
import com.zalvatia.chinanewtime.module.comment.Article;
import com.zalvatia.chinanewtime.module.comment.ArticleComment;
import com.zalvatia.chinanewtime.module.comment.UserInfo;

import java.util.List;

public class CommentAdapter  extends BaseListAdapter<ArticleComment> {

	
	public CommentAdapter(Context context, List<ArticleComment> list) {
		super(context, list);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CommentViewHolder holder;
		if(convertView==null){
			convertView = inflateItem(R.layout.mycomment_adapter);
			holder = new CommentViewHolder();
			holder.head = (CircleImageView)convertView.findViewById(R.id.comment_item_head);
			holder.title = (TextView)convertView.findViewById(R.id.comment_item_title);
			holder.time = (TextView)convertView.findViewById(R.id.comment_item_time);
			holder.container = (LinearLayout)convertView.findViewById(R.id.comment_item_container);
			holder.articleHead = (ImageView)convertView.findViewById(R.id.comment_item_article_head);
			holder.articleTitle = (TextView)convertView.findViewById(R.id.comment_item_article_title);
			holder.articleDesc = (TextView)convertView.findViewById(R.id.comment_item_article_desc);
			convertView.setTag(holder);
		}else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		ArticleComment comment = getItem(position);
		
		// This UserInfo is the comment module's type, not ui.info.model.UserInfo.
		UserInfo userinfo = comment.getUserInfo();
		
		// The head image is requested with an empty URL and the default icon, so it does not
		// depend on the comment's data.
		Modules.client.showImage(holder.head, "", R.drawable.default_pic_icon);
		holder.title.setText(userinfo.getUserName());
		holder.time.setText(comment.getCreateTime());
		
		// The comment text gets its own inflated view, which replaces what a reused row held.
		CommentContentView contentView = new CommentContentView(getContext(),comment.getContent());
		// Without removeAllViews each rebind of a recycled row would append another text view
		// under the old ones; a new content view is inflated on every bind.
		holder.container.removeAllViews();
		holder.container.addView(contentView.getView());
		
		// The article info is read for every comment, and its image, title and description fill
		// the article panel.
		Article article = comment.getArticleInfo();
		Modules.client.showImage(holder.articleHead, article.getImgUrl(), R.drawable.default_pic_icon);
		holder.articleTitle.setText(article.getTitle());
		holder.articleDesc.setText(article.getDescription());
		
		
		
		return convertView;
	}
	
	
	class CommentViewHolder{
		CircleImageView head;
		TextView title,time,articleTitle,articleDesc;
		LinearLayout container;
		ImageView articleHead;
	}

}

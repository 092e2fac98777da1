/*
 * Inflates the comment-content layout and sets the given text once, at construction; the caller
 * adds getView() to its own container, as CommentAdapter does for each row.
 */
package com.zalvatia.chinanewtime.ui.info.comment;

import android.content.Context;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;

class CommentContentView extends LayoutHolder {
	
	private TextView commentText;

	public CommentContentView(Context context,String text) {
		super(context);
		setLayout(R.layout.mycomment_content);
		commentText = (TextView)findViewById(R.id.conment_panel);
		commentText.setText(text);
	}

}

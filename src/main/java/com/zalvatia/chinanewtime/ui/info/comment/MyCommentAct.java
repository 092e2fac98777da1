/*
 * Shows the user's comments: initList configures the list inside the status list view, attaches a
 * CommentAdapter with no data, then requests the comments from the user API. The callback parses
 * the response into a CommentList, and either fills the adapter and reveals the list or shows a
 * no-comments message.
 */
package com.zalvatia.chinanewtime.ui.info.comment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomStatusListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView;
import com.zalvatia.chinanewtime.module.comment.CommentList;

public class MyCommentAct extends BaseAct {

	private CustomStatusListView statusListView;
	private ExListView exListView;
	private CommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycomment_act);
		
		showBackButtonWithTitle(R.id.back_view, "我的评论");
		initList();

	}
	
	
	private void initList(){
        statusListView = (CustomStatusListView) findViewById(R.id.mycomment_listview);
        exListView = statusListView.getExListView();
        exListView.setHeaderText("下拉刷新", "正在刷新");
        // Pull-to-refresh and load-more are both off, so the comments are fetched once, when the
        // activity is created.
        exListView.setPullRefreshEnable(false);
        exListView.setPullLoadEnable(false);
        exListView.setDivider(new ColorDrawable(getResources().getColor(R.color.fengexian_gray)));
        exListView.setDividerHeight(1);
        // The adapter starts with a null list; items arrive later through setItems in the
        // callback.
        adapter = new CommentAdapter(MyCommentAct.this,null);
        exListView.setAdapter(adapter);
        
        Modules.getUserApi().getUserComments(new ApiClient.ResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				// A failed response leaves the status view as it was.
				if(response.isSuccess()){
					CommentList list = new CommentList();
					list.parse(response.getDataString());
					// Zero parsed comments shows the no-data text instead of an empty list.
					if(list.getComments().size()>0){
						adapter.setItems(list.getComments());
						statusListView.showExListView();
					}else{
						statusListView.showNoDataText("没有评论！");
					}
				}
				
			}
		});
	}


}

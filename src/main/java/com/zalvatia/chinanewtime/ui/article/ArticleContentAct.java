/*
 * Shows one article received in the intent extra "tabArticle": its page in a WebPanel, a favorite
 * toggle in the title bar, and a paged comment list with an input box. onCreate builds the views,
 * then the favorite button, then the first comment page. It stops after initViews if the extra is
 * missing. The activity is the callback for the list's pull events and for the comment-page
 * requests, so onRefresh and onLoadMore both arrive in onResponse, which fills the adapter and
 * advances currentPage. Posting a comment uses its own callback and does not reload the list.
 */
package com.zalvatia.chinanewtime.ui.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.network.ApiClient.ResponseCallback;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.CustomScrollExListView;
import com.zalvatia.chinanewtime.module.baseui.ExListView.XListViewListener;
import com.zalvatia.chinanewtime.module.baseui.LoadingDialog;
import com.zalvatia.chinanewtime.module.baseui.WebPanel;
import com.zalvatia.chinanewtime.module.comment.CommentList;
import com.zalvatia.chinanewtime.module.config.UrlConfig;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.ToastUtils;

public class ArticleContentAct extends BaseAct implements OnClickListener, XListViewListener, ResponseCallback {

    /**
     * Page 1 replaces the adapter items in onResponse; later pages are appended.
     */
    private int currentPage = 1;
    private ArticleList.Article article;

    private LinearLayout container;
    private WebPanel bodyView;
    private ImageView faceButton;
    private ImageView privateButton;
    private EditText commentInput;
    private Button submitButton;
    private CommentAdapter commentAdapter;
    private CustomScrollExListView commentListView;

    /**
     * Privacy flag sent with each new comment, toggled between 0 and 1 by the private button.
     */
    private int commentPrivate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articledetail_act);
        // Inflated without a parent and passed to the base activity as the title's center view.
        View view = LayoutInflater.from(this).inflate(R.layout.main_title_icon, null);
        setTitleCenterContainer(view);
        showBackButton(R.id.back_view);
        // initViews must run first because it reads the article from the intent, and both later
        // calls dereference it; without one the screen only finishes.
        initViews();
        if (article == null)
            return;
        initKeepButton();
        loadCommentsIfAvailable();
    }

    private void initKeepButton() {
        // The button appears only for a non-negative keep value, which is also what isFavorited
        // and toggleFavorite receive.
        if (article.getUserKeeps() >= 0) {
            final boolean kept = Modules.getUserApi().isFavorited(article.getUserKeeps());
            // kept is fixed when this listener is created, which is why initKeepButton is called
            // again after every change.
            setRightImage(kept ? R.drawable.z1_icon_63 : R.drawable.z1_icon_61, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the local keep value flips to 0 or 1, and the method reruns
                    // itself to rebuild the image and listener. A failed reply leaves both
                    // unchanged.
                    Modules.getUserApi().toggleFavorite(article.getUserKeeps(), article.getArticleId(), new ResponseCallback() {

                        @Override
                        public void onResponse(ApiResponse res) {
                            if (res.isSuccess()) {
                                article.setUserKeeps(kept ? 0 : 1);
                                initKeepButton();
                            }
                        }
                    });
                }
            });
        }
    }

    private void initViews() {
        // Expects a serialized ArticleList.Article. A missing extra shows an error toast and
        // finishes the activity.
        article = (ArticleList.Article) getIntent().getSerializableExtra("tabArticle");
        if (article == null) {
            ToastUtils.showShort("出错了！");
            finish();
        } else {
            container = (LinearLayout) findViewById(R.id.layout_container);
            commentListView = (CustomScrollExListView) findViewById(R.id.articledetail_comment_listview);

            // The page URL joins websiteHost and the article's relative url with a slash.
            bodyView = new WebPanel(this, UrlConfig.websiteHost + "/" + article.getUrl());
            container.addView(bodyView.getView());

            commentListView.setXListViewListener(this);
            // Comments page forward only: pull-to-refresh is off, and load-more stays on until
            // onResponse turns it off.
            commentListView.setPullRefreshEnable(false);
            commentListView.setPullLoadEnable(true);

            LinearLayout head = (LinearLayout) findViewById(R.id.articledetail_head);

            // For an article without a positive id, the comment header and list are hidden, and
            // loadCommentsIfAvailable requests nothing.
            if (article.getArticleId() <= 0) {
                head.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
            }

            faceButton = (ImageView) findViewById(R.id.articledetail_comment_face);
            privateButton = (ImageView) findViewById(R.id.articledetail_comment_private);
            commentInput = (EditText) findViewById(R.id.articledetail_comment_edit);
            submitButton = (Button) findViewById(R.id.articledetail_comment_submit);

            faceButton.setOnClickListener(this);
            privateButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            // Starts with no items; rows arrive through onResponse.
            commentAdapter = new CommentAdapter(this, null);
            commentListView.setAdapter(commentAdapter);
        }
    }

    private void loadCommentsIfAvailable() {
        if (article.getArticleId() > 0) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        String content;
        switch (view.getId()) {
            case R.id.articledetail_comment_private:
                // Each press flips the flag between 0 and 1 and swaps the button image to match.
                if (commentPrivate == 0) {
                    commentPrivate = 1;
                    privateButton.setImageResource(R.drawable.z1_icon_121);
                } else {
                    commentPrivate = 0;
                    privateButton.setImageResource(R.drawable.z1_icon_123);
                }
                break;
            case R.id.articledetail_comment_submit:
                content = commentInput.getText().toString();
                // Only null or zero-length text is rejected before the request; text that is only
                // whitespace is still sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("评论不能为空！");
                    return;
                } else {
                    // The loading dialog stays up until the callback dismisses it, on success or
                    // failure.
                    LoadingDialog.show(this, "评论中...");
                    LogUtil.log("app.uid=" + App.userId);
                    // On success only the input box is cleared; the comment list is not fetched
                    // again.
                    Modules.getUserApi().addComment(App.userId, article.getArticleId(), 0L, content, commentPrivate, new ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse res) {
                            LoadingDialog.dismiss();
                            if (res.isSuccess()) {
                                ToastUtils.showShort("评论成功！");
                                commentInput.setText("");
                            } else {
                                ToastUtils.showShort("评论失败！");
                            }
                        }
                    });
                }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both request currentPage. The page number advances only in
        // onResponse after a successful response.
        Modules.getUserApi().getArticleComments(article.getArticleId(), currentPage, this);
    }

    @Override
    public void onLoadMore() {
        Modules.getUserApi().getArticleComments(article.getArticleId(), currentPage, this);
    }

    @Override
    public void onResponse(ApiResponse res) {
        // Both list spinners are stopped first, whatever the outcome.
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        if (res.isSuccess()) {
            CommentList list = new CommentList();
            list.parse(res.getDataString());
            if (list.getComments().size() > 0) {
                if (currentPage == 1) {
                    commentAdapter.setItems(list.getComments());
                } else
                    commentAdapter.addItems(list.getComments());
                // Load-more turns off once the adapter holds at least the server's total, for
                // example 20 items against a total of 20.
                if (commentAdapter.getItems().size() >= list.getTotalSize()) {
                    commentListView.setPullLoadEnable(false);
                }
            } else {
                // An empty page or a failed reply also ends paging, and nothing in this class
                // turns it back on.
                commentListView.setPullLoadEnable(false);
            }
            // This advances even after an empty page, though load-more is already off at that
            // point.
            currentPage++;
        } else
            commentListView.setPullLoadEnable(false);
    }
}

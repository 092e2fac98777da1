/*
 * Adds a header that grows as the user pulls down at the top and a footer whose bottom margin
 * grows as they pull up at the end. Releasing past a threshold starts a refresh or a load-more and
 * calls the listener if one is set; the caller ends them with stopRefresh or stopLoadMore. One
 * Scroller animates whichever of header or footer is being reset, and computeScroll applies its
 * values each frame.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.zalvatia.chinanewtime.util.DisplayUtil;

/**
 * ListView with pull-down refresh (header XListViewHeaderExt) and pull-up or tap load-more
 * (footer ExListViewFooter). Both report to an XListViewListener.
 */
public class ExListView extends ListView {

	/** A pull is divided by this, so the header follows the finger at a slower pace. */
	private static final float PULL_RATIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private final Scroller scroller;
	private final XListViewHeaderExt header;
	private final ExListViewFooter footer;
	/** Header height at which a release starts a refresh, and the footer pull that loads more. */
	private final int refreshHeight;
	private final int loadMoreDistance;

	private XListViewListener listener;
	private float lastY = -1;
	private boolean scrollingHeader;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean footerAdded;

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		refreshHeight = DisplayUtil.dpToPx(60);
		loadMoreDistance = DisplayUtil.dpToPx(50);

		header = new XListViewHeaderExt(context);
		addHeaderView(header);
		footer = new ExListViewFooter(context);
		// The footer starts with its content hidden; setPullLoadEnable(true) shows it and lets a
		// tap start loading too.
		footer.hideContent();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so it is always the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setHeaderText(String pullText, String loadingText) {
		header.setHintTexts(pullText, loadingText);
	}

	public ExListViewFooter getFooterView() {
		return footer;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		header.getContent().setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			loadingMore = false;
			footer.showContent();
			footer.setState(0);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footer.hideContent();
			footer.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running; with refreshing now false, the header animates
		// back to zero.
		if (refreshing) {
			refreshing = false;
			header.setState(XListViewHeaderExt.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(0);
		}
	}

	private void startLoadMore() {
		// Allows one load at a time: a pull or tap while loadingMore is true is ignored until
		// stopLoadMore.
		if (loadingMore || !pullLoadEnabled) {
			return;
		}
		loadingMore = true;
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY is -1 after any up or cancel, so a move arriving without a down takes its own
		// position as the start.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// Example: a 36 px finger move adds 20 px to the header. setSelection(0) keeps the
				// list pinned to the top while it grows.
				header.setVisiableHeight((int) (deltaY / PULL_RATIO) + header.getVisiableHeight());
				setSelection(0);
			} else if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward move has negative deltaY, so negating it grows the margin.
				footer.setBottomMargin(footer.getBottomMargin() + (int) (-deltaY / PULL_RATIO));
				// While loading, the footer keeps the state startLoadMore sets; otherwise 1 past
				// loadMoreDistance and 0 below it.
				footer.setState(loadingMore ? 2 : footer.getBottomMargin() > loadMoreDistance ? 1 : 0);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Only a header taller than refreshHeight on release starts a refresh; a shorter
				// pull just springs back.
				if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > refreshHeight) {
					refreshing = true;
					header.setState(XListViewHeaderExt.STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (footer.getBottomMargin() > loadMoreDistance) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		// Zero height needs no animation; while refreshing, a header at or below refreshHeight
		// stays as it is.
		if (height == 0 || (refreshing && height <= refreshHeight)) {
			return;
		}
		// Example: refreshing at height 150 with refreshHeight 90 scrolls by -60 to 90; when not
		// refreshing it scrolls to 0.
		int finalHeight = refreshing ? refreshHeight : 0;
		scrollingHeader = true;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			// Tells computeScroll to drive the footer margin; since the scroller is shared,
			// starting one reset stops the other's animation where it stands.
			scrollingHeader = false;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Applies the scroller's value each frame while it runs; postInvalidate requests the next
		// frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

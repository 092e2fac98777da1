/*
 * Builds a panel around a WebView that loads one URL, shows load progress, and switches to an
 * error view when loading ends without a network or with an invalid URL. The constructor inflates
 * the layout through LayoutHolder, then configures and starts the WebView. The chrome client then
 * drives the progress bar, the choice between web and error view, and the title callback.
 * destroyWebView releases the WebView when the panel is no longer needed.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.third.util.DeviceInfo;

public class WebPanel extends LayoutHolder {
	protected WebView webView;
	protected TextView errorText;
	protected View retryButton;
	protected CustomFrameLayout stateLayout;
	private ProgressBar progressBar;
	private String url;
	private TitleListener titleListener;

	public WebPanel(Context context, String url) {
		super(context);
		this.url = url;

		// setLayout must run first, because initWebView looks up every view in the inflated root.
		setLayout(R.layout.common_web_panel);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		stateLayout = (CustomFrameLayout) findViewById(R.id.web_fram);
		stateLayout.setList(new int[] { R.id.common_web, R.id.common_net_error });
		retryButton = findViewById(R.id.error_btn);
		errorText = (TextView) findViewById(R.id.error_txt);
		webView = (WebView) findViewById(R.id.common_web);

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		settings.setAllowFileAccess(true);
		// 支持通过JS打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true); // 留白有关.
		settings.setLoadWithOverviewMode(true); // always fit .
		settings.supportMultipleWindows();

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在当前WebView中加载链接
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		// Measures the WebView with unspecified width and height so it computes its wanted size
		// before being laid out in a parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		webView.measure(w, h);
	}

	protected WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Only at 100 percent is the load treated as finished: the bar hides, the finish
			// listener runs, and the shown view is chosen. Network state is checked first, so an
			// offline device shows the error view with a retry button even for a valid URL; the
			// URL check only sets the invalid-address message and leaves the retry button as it
			// is.
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);

				if (loadFinishedListener != null) {
					loadFinishedListener.onLoadFinished();
				}

				if (!DeviceInfo.isNetworkAvailable()) {
					stateLayout.showView(R.id.common_net_error);
					retryButton.setVisibility(View.VISIBLE);
					retryButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Retry reloads the URL given to the constructor, not the last page
							// navigated to.
							webView.loadUrl(url);
						}
					});
				} else {
					if (!URLUtil.isValidUrl(url)) {
						stateLayout.showView(R.id.common_net_error);
						errorText.setText("无效网址");
					} else {
						stateLayout.showView(R.id.common_web);
					}
				}
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (titleListener != null) {
				titleListener.onTitleReceived(title);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}
	};

	public void destroyWebView() {
		if (webView != null) {
			webView.removeAllViews();
			// Errors from destroy are swallowed so teardown still ends with webView set to null.
			try {
				webView.destroy();
			} catch (Throwable t) {
			}
			webView = null;
		}
	}

	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	public interface TitleListener {
		void onTitleReceived(String title);
	}


	public interface OnLoadFinishedListener {
		void onLoadFinished();
	}

	private OnLoadFinishedListener loadFinishedListener = null;

	
}

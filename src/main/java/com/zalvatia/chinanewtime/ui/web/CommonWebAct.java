/*
 * Hosts a WebPanel for the "url" intent extra inside web_container, sized to fill it both ways.
 * The panel reports the page's title, which becomes the screen title, and its web view is
 * destroyed along with the activity.
 */
package com.zalvatia.chinanewtime.ui.web;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.WebPanel;

/**
 * Shows the web page of the "url" extra, titled with the page's own title.
 */
public class CommonWebAct extends BaseAct {

	private WebPanel webPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_activity);
		showBackButton(R.id.back_view);
		webPanel = new WebPanel(this, getIntent().getStringExtra("url"));
		webPanel.setTitleListener(new WebPanel.TitleListener() {
			@Override
			public void onTitleReceived(String title) {
				setTitleText(title);
			}
		});
		((ViewGroup) findViewById(R.id.web_container)).addView(webPanel.getView(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// webPanel is always set in onCreate, so it is non-null by the time onDestroy runs.
		webPanel.destroyWebView();
	}
}

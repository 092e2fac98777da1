/*
 * Shows the about page: a web panel that loads UrlConfig.aboutUrl is added to the layout's
 * container under a back button titled with the page name.
 */
package com.zalvatia.chinanewtime.ui.setting;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.WebPanel;
import com.zalvatia.chinanewtime.module.config.UrlConfig;

/**
 * 关于我们
 */
public class About_Act extends BaseAct{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        showBackButtonWithTitle(R.id.back_view,"关于我们");
        initViews();
    }
    private void initViews() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_container);
        WebPanel webPanel = new WebPanel(this, UrlConfig.aboutUrl);
        linearLayout.addView(webPanel.getView());
    }

}

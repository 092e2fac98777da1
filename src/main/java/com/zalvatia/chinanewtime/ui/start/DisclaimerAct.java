/*
 * Shows the disclaimer page. After setting a titled back button, it builds a WebPanel from
 * UrlConfig.disclaimerUrl and adds that panel's view to lin_container, so the text comes from the
 * configured address.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.WebPanel;
import com.zalvatia.chinanewtime.module.config.UrlConfig;

/**
 * 免责声明
 */
public class DisclaimerAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_act);
        showBackButtonWithTitle(R.id.back_view, "免责声明");
        LinearLayout container = (LinearLayout) findViewById(R.id.lin_container);
        WebPanel webPanel = new WebPanel(this, UrlConfig.disclaimerUrl);
        container.addView(webPanel.getView());
    }
}

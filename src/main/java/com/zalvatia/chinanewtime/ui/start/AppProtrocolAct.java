/*
 * Shows the user agreement page. After setting a titled back button, it builds a WebPanel from
 * UrlConfig.protocolUrl and adds that panel's view to lin_container, so the page body comes from
 * the configured address.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseAct;
import com.zalvatia.chinanewtime.module.baseui.WebPanel;
import com.zalvatia.chinanewtime.module.config.UrlConfig;

/**
 * APP用户使用协议
 */
public class AppProtrocolAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appprotrocol_act);
        showBackButtonWithTitle(R.id.back_view, "用户使用协议");
        LinearLayout container = (LinearLayout) findViewById(R.id.lin_container);
        WebPanel webPanel = new WebPanel(this, UrlConfig.protocolUrl);
        container.addView(webPanel.getView());
    }
}

/*
 * Shows one guide page of the start screen: setGuide sets the image for an index and reveals the
 * login button on index 2. Tapping that button starts MainAct and finishes the hosting activity.
 */
package com.zalvatia.chinanewtime.ui.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.LayoutHolder;
import com.zalvatia.chinanewtime.third.log.LogUtil;

public class GuideBannerView extends LayoutHolder {

	private ImageView guideImage;
	private TextView loginButton;

	public GuideBannerView(Context context) {
		super(context);

		setLayout(R.layout.appsplash_banner_btn);

		guideImage = (ImageView) findViewById(R.id.appsplash_guide_img);
		loginButton = (TextView) findViewById(R.id.appsplash_guide_login);
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast needs the view's context to be an Activity, or the click throws
				// ClassCastException.
				Activity activity = (Activity) getContext();
				getContext().startActivity(new Intent(activity, MainAct.class));
				activity.finish();
			}
		});

	}
	
	/**
	 * 设置引导图，第三张图时显示登录按钮
	 */
	public void setGuide(int index, Integer id) {
		guideImage.setImageResource(id);
		LogUtil.log("xxxxxx=="+index);
		// The button is only ever made visible here, never hidden, so a reused view keeps it
		// shown.
		if(index==2){
			loginButton.setVisibility(View.VISIBLE);			
		}
	}

}

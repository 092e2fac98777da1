/*
 * Shows one zoomable image from the "pic" argument. A local path is drawn straight away and the
 * spinner is hidden, while an http URL is fetched through the shared client with this fragment as
 * the callback. onResponse hands the result to a Handler: message 10 shows the bitmap and hides
 * the spinner, and message 11 loads the image again. View changes therefore run on the handler's
 * thread, whatever thread calls onResponse.
 */
package com.zalvatia.chinanewtime.ui.info.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseExFragment;
import com.zalvatia.chinanewtime.module.baseui.TouchImageView;
import com.zalvatia.chinanewtime.module.network.ApiClient;
import com.zalvatia.chinanewtime.module.network.ApiResponse;
import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.util.StringUtils;

public class PhotoDisplayFragment extends BaseExFragment implements ApiClient.ResponseCallback {
    private TouchImageView imageView;
    private ProgressBar progressBar;
	private String picUrl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photo_display_item, container, false);
		// Must be read before initViews, because initViews starts the load with this value; the
		// fragment needs arguments set, or getArguments returns null.
		picUrl = getArguments().getString("pic");
		this.initViews(v);
		return v;
	}

	private void initViews(View v) {
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		imageView = (TouchImageView)v.findViewById(R.id.image_view);
	    loadImage(picUrl);
	}
	
	/**
	 * 加载图片
	 */
	public void loadImage(String path) {
		// A null or empty path loads nothing and leaves the spinner showing.
		if (!TextUtils.isEmpty(path)) {
			if (StringUtils.isHttpUrl(path)) {
                Modules.client.loadBitmapUnsized(path, this);
			} else {
				Modules.client.displayFileImage(imageView, path);
				progressBar.setVisibility(View.GONE);
			}
		}
		
	}
	
	 /**
	  * A Handler built with no looper binds to the looper of the thread that constructs this
	  * fragment.
	  */
	 private Handler handler = new Handler() {
		 
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	            case 10:
	            	progressBar.setVisibility(View.GONE);
					imageView.setImageBitmap((Bitmap) msg.obj);
	                break;
	            case 11:
	            	loadImage(picUrl);
	                break;
	            }
	        }
	    };

	@Override
	public void onResponse(ApiResponse apiResponse) {
		if(apiResponse.isSuccess()){
			Message msg = new Message();
			msg.what = 10;
			msg.obj = apiResponse.getCachedObject();
			handler.sendMessage(msg);
		} else if(apiResponse.getCodeText() != null && apiResponse.getCodeText().equals("onPrepareLoad")){
			handler.sendEmptyMessage(11);
		}
	}
}

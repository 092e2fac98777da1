/*
 * Shows a single shared loading popup built from a layout with an optional animation background,
 * message text and cancel button. The static show methods store the message, image resource and
 * cancel listener in static fields, create the instance only if none exists, and show it;
 * createView reads those static fields when it builds the view. dismiss closes and forgets the
 * instance, so the next show creates a new one.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.picker.common.popup.BasePopup;

public class LoadingDialog extends BasePopup {

	private static LoadingDialog instance;
	private static String message;
	private static View.OnClickListener cancelListener;
	private static int gifRes = -1;
	
	public LoadingDialog(FragmentActivity activity) {
		super(activity);
	}

	public static void show(final FragmentActivity activity, String message) {
		show(activity, message, -1, null);
	}
	
	/**
	 * 显示加载框
	 * @param newMessage 文字
	 * @param gifResId 图片
	 * @param cancelClickListener 取消事件
	 */
	public static void show(final FragmentActivity activity,
			String newMessage, int gifResId,
			View.OnClickListener cancelClickListener) {
		message = newMessage;
		gifRes = gifResId;
		cancelListener = cancelClickListener;

		// A second show while a popup exists reuses it rather than stacking another, and the first
		// activity passed stays bound to it.
		if(instance == null){
			instance = new LoadingDialog(activity);
		}
		instance.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		instance.show();
	}

	/**
	 * 隐藏加载框
	 */
	public static void dismiss() {
		if (instance != null) {
			instance.dismissPopup();
			instance = null;
		}
	}
	 
	@Override
	protected View createView() {
		View root = LayoutInflater.from(activity).inflate(
				R.layout.common_loading_dialog, null);
		TextView messageView = (TextView) root.findViewById(R.id.loading_txt);
		View gifView = root.findViewById(R.id.loading_gif);
		View cancelView = root.findViewById(R.id.cancel);
		//设置loading图片
		if(gifRes != -1){
			gifView.setBackgroundResource(gifRes);
		}
		//设置loading文字
		messageView.setText(message);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE
				: View.VISIBLE);
		
		//设置取消按钮
		cancelView.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
		if (cancelListener != null) {
			cancelView.setOnClickListener(cancelListener);
		}
		
		return root;
	}

}

package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;

/**
 * A list with loading, no-data and network-error states (layout custom_status_listview). It holds
 * both a pull-to-refresh ExListView and a plain ListView; a screen uses one of the two. It starts
 * in the loading state.
 */
public class CustomStatusListView extends CustomFrameLayout {

	private ExListView exListView;
	private ListView listView;
	private TextView noDataText;
	private TextView errorText;
	private CharSequence netErrorText;
	private TextView errorButton;

	public CustomStatusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.custom_status_listview, this, true);
		exListView = (ExListView) findViewById(R.id.common_ex_listview);
		listView = (ListView) findViewById(R.id.common_listview);
		noDataText = (TextView) findViewById(R.id.nodata_txt);
		errorText = (TextView) findViewById(R.id.error_txt);
		netErrorText = errorText.getText();
		errorButton = (TextView) findViewById(R.id.error_btn);
		showLoading();
	}

	public ExListView getExListView() {
		return exListView;
	}

	public ListView getListView() {
		return listView;
	}

	public void showLoading() {
		showView(R.id.common_loading);
	}

	public void showExListView() {
		showView(R.id.common_ex_listview);
	}

	public void showListView() {
		showView(R.id.common_listview);
	}

	public void showNoDataText(String text) {
		noDataText.setText(text);
		showView(R.id.common_nodata);
	}

	/**
	 * Shows the error state with the network message and a button labelled btnText that runs retry.
	 */
	public void showNetError(String btnText, View.OnClickListener retry) {
		showError(netErrorText, btnText, retry);
	}

	/**
	 * Shows the error state with another message, and a button labelled btnText that runs retry.
	 */
	public void showError(CharSequence text, String btnText, View.OnClickListener retry) {
		errorText.setText(text);
		errorButton.setText(btnText);
		errorButton.setOnClickListener(retry);
		errorButton.setVisibility(View.VISIBLE);
		showView(R.id.common_net_error);
	}
}

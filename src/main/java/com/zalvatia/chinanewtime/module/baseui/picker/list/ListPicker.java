/*
 * Shows the strings in a ListView below ContentPopup's title, with only a cancel button in the
 * bar; tapping a row closes the popup, then passes that row's string to the listener if one is
 * set.
 */
package com.zalvatia.chinanewtime.module.baseui.picker.list;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvatia.chinanewtime.module.baseui.picker.common.popup.ContentPopup;

import java.util.List;

/**
 * Popup that lists options; a tap on one closes it and reports the option.
 */
public class ListPicker extends ContentPopup {

	private final List<String> items;
	private OnItemPickedListener listener;

	public ListPicker(FragmentActivity activity, List<String> items) {
		super(activity);
		this.items = items;
		// Null drops the confirm button from ContentPopup's bar; it must be set before the first
		// show builds the view.
		confirmText = null;
	}

	/**
	 * Has effect only before the first show, when the bar is built.
	 */
	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setOnItemPickedListener(OnItemPickedListener listener) {
		this.listener = listener;
	}

	@NonNull
	@Override
	protected View createContentView() {
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissPopup();
				if (listener != null) {
					// position indexes items directly, since the adapter shows them in list order.
					listener.onPick(items.get(position));
				}
			}
		});
		return listView;
	}

	public interface OnItemPickedListener {
		void onPick(String option);
	}
}

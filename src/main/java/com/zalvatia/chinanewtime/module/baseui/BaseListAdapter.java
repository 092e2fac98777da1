/*
 * Holds a list of items for an Android list adapter and answers count, item and id queries against
 * it, leaving view building to subclasses. The list may be null: count, emptiness and item lookup
 * all treat null as no items. Every change through setItems or addItems calls notifyDataSetChanged
 * so the attached list view redraws.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	private Context context = null;
	private List<T> items = null;

	public BaseListAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public List<T> getItems() {
		return items;
	}
	
	public void addItems(List<T> items) {
		if (this.items == null) {
			// The first list given is kept by reference, so later addItems calls append into the
			// caller's own list, which must support addAll.
			this.items = items;
		} else if (items != null) {
			this.items.addAll(items);
		}
		
		notifyDataSetChanged();
	}
	
	public View inflateItem(int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	public Resources getResources() {
		return context.getResources();
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public boolean isEmpty() {
		return items == null || items.isEmpty();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// An out-of-range position, such as 5 in a three-item list, returns null instead of
		// throwing.
		return items == null || position < 0 || position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

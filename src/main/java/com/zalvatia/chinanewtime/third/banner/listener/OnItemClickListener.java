package com.zalvatia.chinanewtime.third.banner.listener;

/**
 * A tap on a banner page; position is the index in the list given to setPages.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}

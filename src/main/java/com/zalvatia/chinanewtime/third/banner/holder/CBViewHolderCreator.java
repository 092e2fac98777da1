package com.zalvatia.chinanewtime.third.banner.holder;

/**
 * Makes a fresh page holder for each banner page the pager builds.
 */
public interface CBViewHolderCreator<H> {
	H createHolder();
}

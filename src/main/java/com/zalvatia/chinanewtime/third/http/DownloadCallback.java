/*
 * Listener for one download's lifecycle, each call carrying the requested url: start, percentage
 * progress, then completion or an error.
 */
package com.zalvatia.chinanewtime.third.http;

/**
 * 文件下载回调，均在主线程调用
 */
public interface DownloadCallback {

    void onDownloadStart(String url, String path);

    /**
     * @param progress 已下载百分比 0~100
     * @param total    文件总字节数，未知时为-1
     */
    void onDownloadProgress(String url, int progress, long total);

    void onDownloadComplete(String url, String path);

    void onDownloadError(String url, Throwable error);
}

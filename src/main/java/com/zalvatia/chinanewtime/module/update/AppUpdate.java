/*
 * Holds one available app update: a numeric version code, a summary shown to the user and a
 * download URL. UpdateDialog shows the summary and passes the URL and version code to
 * UpdateDownloader.
 */
package com.zalvatia.chinanewtime.module.update;

public class AppUpdate {

    private int versionCode;
    private String summary;
    private String url;


    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "AppUpdate{" +
                "ver=" + versionCode +
                ", summary='" + summary + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

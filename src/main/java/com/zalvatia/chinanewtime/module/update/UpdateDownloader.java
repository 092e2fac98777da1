/*
 * Keeps one shared instance that turns an update's URL and version code into a file download
 * through the user API module, passing progress to the given DownloadCallback.
 */
package com.zalvatia.chinanewtime.module.update;

import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.third.util.DirUtils;
import com.zalvatia.chinanewtime.third.util.StringUtils;
import com.zalvatia.chinanewtime.third.http.DownloadCallback;

public class UpdateDownloader {

    private static UpdateDownloader instance = new UpdateDownloader();

    public static UpdateDownloader getInstance() {
        return instance;
    }

    private UpdateDownloader() {}

    public boolean hasApk(String filePath) {
        return StringUtils.fileExists(filePath);
    }

    public void downloadApk(String url, String versionCode, DownloadCallback handler) {
        // The version goes into the file name, so each version gets its own file; for example,
        // version code 42 becomes cnt_42.apk in the APK cache directory.
        String filePath = DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_Cache_APK) + "cnt_" + versionCode + ".apk";
        download(url, filePath, handler);
    }

    public void download(String url, String filePath, DownloadCallback handler) {
        Modules.getUserApi().downloadFile(
                url, filePath, handler);
    }

}

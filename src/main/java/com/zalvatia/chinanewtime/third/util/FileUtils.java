package com.zalvatia.chinanewtime.third.util;

import android.content.Context;

/**
 * 文件工具类
 */
public class FileUtils {

    public static boolean isFileExists(Context context, String path) {
        return StringUtils.fileExists(path);
    }
}

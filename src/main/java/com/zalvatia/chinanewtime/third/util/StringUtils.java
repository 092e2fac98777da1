/*
 * Small string checks: a URL scheme test, file-name cleanup and file existence.
 */
package com.zalvatia.chinanewtime.third.util;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 检查Url是Http的标准格式
     *
     * @param url
     * @return boolean
     */
    public static boolean isHttpUrl(String url) {
        boolean flag = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://"))
                flag = true;
            else if (url.startsWith("https://"))
                flag = true;
            else if (url.startsWith("ftp://"))
                flag = true;
        }
        return flag;
    }

    /**
     * 给文件名赋值合法名
     *
     * @param fileName
     * @return
     */
    public static String sanitizeFileName(String fileName) {
        // 用正则表达式，去掉文件名中间的非法字符
        String regEx = "[`\\\\~!@#\\$%\\^&\\*+=\\|\\{\\}:;\\,/\\.<>\\?·\\s]";
        if (null != fileName && fileName.length() > 0) {
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(fileName);
            // Each listed symbol, dot or whitespace character becomes an underscore, so "my
            // file.v2" gives "my_file_v2"; null or empty input is returned as is.
            return matcher.replaceAll("_").trim();
        }else {
            return fileName;
        }
    }

    /**
     * 检查文件是否存在
     */
    public static boolean fileExists(String strFileName) {
        if (TextUtils.isEmpty(strFileName))return false;

        File objFile = new File(strFileName);
        // exists is true for directories as well as for files.
        if (objFile != null && objFile.exists()) {
            return true;
        }
        return false;
    }
}

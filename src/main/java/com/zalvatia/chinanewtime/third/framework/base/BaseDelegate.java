/*
 * Supplies one static setting: the subdirectory name for log files.
 */
package com.zalvatia.chinanewtime.third.framework.base;

public class BaseDelegate {

    /**
     * 日志文件在日志目录下的子目录，空串表示直接放在日志目录下
     */
    public static String getSubDir() {
        return "";
    }
}

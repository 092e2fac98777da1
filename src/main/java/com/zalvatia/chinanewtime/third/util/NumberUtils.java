/*
 * Parses decimal integers and falls back to a default instead of throwing.
 */
package com.zalvatia.chinanewtime.third.util;

/**
 * 对数字操作的封装辅助类
 */
public class NumberUtils {
    /****
     * 将某个字符串转换成整型
     *
     * @param value
     * @return
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /****
     * 将某个字符串转换成整型
     *
     * @param value
     * @return
     */
    public static int parseInt(String value, int defultValue) {
        int result = defultValue;
        try {
            // Null, blank, space-padded or non-numeric text, and out-of-range text such as
            // "3000000000", all give the default.
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }
}

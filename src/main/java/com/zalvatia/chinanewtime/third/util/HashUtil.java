/*
 * Hashes a string with String.hashCode, mapping null to 0.
 */
package com.zalvatia.chinanewtime.third.util;

/**
 * 字符串哈希
 */
public class HashUtil {

    public static int hash(String value) {
        return value == null ? 0 : value.hashCode();
    }
}

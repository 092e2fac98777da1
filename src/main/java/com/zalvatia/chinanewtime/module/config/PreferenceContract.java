package com.zalvatia.chinanewtime.module.config;

import com.zalvatia.chinanewtime.third.subscription.Releasable;

/**
 * @fileName PreferenceContract.java
 * @description Preference
 */

public interface PreferenceContract extends Releasable {

    /**
     * 获取布尔值
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * 设置布尔值
     */
    void setBoolean(String key, boolean value);

    /**
     * 获取长整值
     */
    long getLong(String key, long defaultValue);

    /**
     * 设置长整值
     */
    void setLong(String key, long value);

    /**
     * 获取文字值
     */
    String getString(String key, String defaultValue);

    /**
     * 设置文字值
     */
    void setString(String key, String value);

}

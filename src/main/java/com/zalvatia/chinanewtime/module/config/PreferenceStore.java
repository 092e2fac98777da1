/*
 * Stores boolean, long and string preferences by key through the shared PreferenceHelper
 * singleton, which init() sets up with the application context. Each setter hands off to a
 * matching save method that writes with put, and each getter returns the stored value or the given
 * default. Modules creates one instance and calls init() when it is first requested.
 */
package com.zalvatia.chinanewtime.module.config;

import com.zalvatia.chinanewtime.module.app.App;
import com.zalvatia.chinanewtime.third.prefs.PreferenceHelper;

/**
 * @fileName PreferenceStore.java
 * @description 保存偏好数据
 */

public class PreferenceStore implements PreferenceContract {

    // 初始化偏好存储
    @Override
    public void init() {
        // Runs once when Modules registers this store; every getter and setter below goes through
        // this same helper instance, so init must come first.
        PreferenceHelper.getInstance().init(App.appContext);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceHelper.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        saveBoolean(key, value, false);
    }

    public void saveBoolean(String key, boolean value, boolean commit) {
        PreferenceHelper.getInstance().put(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return PreferenceHelper.getInstance().getLong(key, defaultValue);
    }

    @Override
    public void setLong(String key, long value) {
        saveLong(key, value, false);
    }

    public void saveLong(String key, long value, boolean commit) {
        PreferenceHelper.getInstance().put(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return PreferenceHelper.getInstance().getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        saveString(key, value, false);
    }

    public void saveString(String key, String value, boolean commit) {
        PreferenceHelper.getInstance().put(key, value);
    }

}

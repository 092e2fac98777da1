/*
 * Wraps the AppPreferences store for the whole process: values are stored according to their
 * runtime type, and strings, booleans and longs are read back with defaults. init(context) must be
 * called first; until then put only logs and returns, and every getter returns its default.
 */
package com.zalvatia.chinanewtime.third.prefs;

import android.content.Context;

import com.zalvatia.chinanewtime.third.log.LogUtil;

public class PreferenceHelper {

    private static volatile PreferenceHelper instance = null;
    private net.grandcentrix.tray.AppPreferences prefs;

    private PreferenceHelper()
    {

    }

    public static PreferenceHelper getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if(instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }

        return instance;
    }

    public void init(Context context)
    {
        prefs = new net.grandcentrix.tray.AppPreferences(context);
    }

    public synchronized void put(String key, Object object) {
        if (prefs == null) {
            LogUtil.log("sharedPreferences is null.");
            return;
        } else if (object instanceof String) {
            prefs.put(key, (String) object);
        } else if (object instanceof Integer) {
            prefs.put(key, (Integer) object);
        } else if (object instanceof Boolean) {
            prefs.put(key, (Boolean) object);
        } else if (object instanceof Float) {
            prefs.put(key, (Float) object);
        } else if (object instanceof Long) {
            prefs.put(key, (Long) object);
        } else {
            prefs.put(key, String.valueOf(object));
        }

    }

    public synchronized String getString(String key, String defaultValue)
    {
        if(prefs != null) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue)
    {
        if(prefs != null) {
            return prefs.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public synchronized long getLong(String key, long defaultValue)
    {
        if(prefs != null) {
            return prefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

}

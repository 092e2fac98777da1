package com.zalvatia.chinanewtime.third.prefs;

import android.content.Context;

import com.zalvatia.chinanewtime.third.log.LogUtil;

public class PreferenceHelper {

    private static volatile PreferenceHelper instance = null;
    private net.grandcentrix.tray.a_2 prefs;

    private PreferenceHelper()
    {

    }

    public static PreferenceHelper getInstance() {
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
        prefs = new net.grandcentrix.tray.a_2(context);
    }

    public synchronized void put(String key, Object object) {
        if (prefs == null) {
            LogUtil.log("sharedPreferences is null.");
            return;
        } else if (object instanceof String) {
            prefs.b(key, (String) object);
        } else if (object instanceof Integer) {
            prefs.a(key, (Integer) object);
        } else if (object instanceof Boolean) {
            prefs.b(key, (Boolean) object);
        } else if (object instanceof Float) {
            prefs.a(key, (Float) object);
        } else if (object instanceof Long) {
            prefs.b(key, (Long) object);
        } else {
            prefs.b(key, String.valueOf(object));
        }

    }

    public synchronized String getString(String key, String defaultValue)
    {
        if(prefs != null) {
            return prefs.a(key, defaultValue);
        }
        return defaultValue;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue)
    {
        if(prefs != null) {
            return prefs.a(key, defaultValue);
        }
        return defaultValue;
    }

    public synchronized long getLong(String key, long defaultValue)
    {
        if(prefs != null) {
            return prefs.a(key, defaultValue);
        }
        return defaultValue;
    }

}

/*
 * Stand-in for the Tray preferences library (net.grandcentrix.tray.AppPreferences, as
 * third/prefs/PreferenceHelper uses it), which no registry serves. A small working replacement
 * over SharedPreferences; like Tray it keeps every value as text, so a value reads back under any
 * of the getters. Tray's own names for the part the app uses: put(key, value) for String, int,
 * boolean, float and long; getString, getBoolean and getLong read with a default.
 */
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    private void store(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        store(key, value);
    }

    public void put(String key, boolean value) {
        store(key, value);
    }

    public void put(String key, float value) {
        store(key, value);
    }

    public void put(String key, long value) {
        store(key, value);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = prefs.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = prefs.getString(key, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

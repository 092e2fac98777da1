/*
 * Stand-in for the Tray preferences library (net.grandcentrix.tray, its AppPreferences class as
 * third/prefs/PreferenceHelper names it), which no registry serves. A small working replacement
 * over SharedPreferences; like Tray it keeps every value as text, so a value reads back under any
 * of the getters. Short method names as the calls use them: b(k,String), a(k,int), b(k,boolean),
 * a(k,float), b(k,long) store; a(k,String), a(k,boolean), a(k,long) read with a default.
 */
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {

    private final SharedPreferences prefs;

    public a_2(Context context) {
        prefs = context.getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    private void store(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }

    public void b(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void a(String key, int value) {
        store(key, value);
    }

    public void b(String key, boolean value) {
        store(key, value);
    }

    public void a(String key, float value) {
        store(key, value);
    }

    public void b(String key, long value) {
        store(key, value);
    }

    public String a(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean a(String key, boolean defaultValue) {
        String value = prefs.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long a(String key, long defaultValue) {
        String value = prefs.getString(key, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

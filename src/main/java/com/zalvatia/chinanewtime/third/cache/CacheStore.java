/*
 * Stores byte arrays in the CACHE table by string key, with string helpers that encode and decode
 * as UTF-8. Each put and get first calls getDatabase, which fetches the helper's writable
 * connection once and keeps it in a static field. The methods then use that field rather than the
 * return value.
 */
package com.zalvatia.chinanewtime.third.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvatia.chinanewtime.third.log.LogUtil;

import java.io.UnsupportedEncodingException;

public class CacheStore {
    private static SQLiteDatabase database = null;
    
    public static void put(String key, String type, byte[] value) {
        getDatabase();
        try {
            // The lookup and the write share one transaction; endTransaction in the finally block
            // commits only if setTransactionSuccessful was reached, so an exception rolls the
            // write back.
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM CACHE where KEY = ?", new String[] {String.valueOf(key)});
            ContentValues values = new ContentValues();
            // An existing key is overwritten in place with update and a new key is inserted, so
            // KEY stays unique as its primary key requires.
            if (cursor.moveToFirst()) {
                cursor.close();
                values.put("KEY", key);
                values.put("TYPE", type);
                values.put("VALUE", value);
                database.update("CACHE", values, "KEY = ?", new String[] {key});
                database.setTransactionSuccessful();
            } else {
                cursor.close();
                values.put("KEY", key);
                values.put("TYPE", type);
                values.put("VALUE", value);
                long rowId = database.insert("CACHE", null, values);
                // insert returns -1 when the row could not be written; the key is only logged and
                // the transaction is still marked successful.
                if (rowId == -1) {
                    LogUtil.debug("MMCache", "KEY: "+ key);
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    public static byte[] get(String key) {
        byte[] value = null;
        getDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM CACHE where KEY = ?", new String[] {String.valueOf(key)});
        // A missing key, or a failure reading the VALUE column, leaves value null.
        if (cursor.moveToFirst()) {
            try {
                value = cursor.getBlob(cursor.getColumnIndex("VALUE"));
            } catch (Exception e) {
                LogUtil.describe(e);
            }
        }
        cursor.close();
        return value;
    }
    
    // below are string storage APIs
    public static void putString(String key, String value) {
        try {
            put(key, "string", value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public static String getString(String key) {
        try {
            // A missing key gives null, and any decoding error is logged and also gives null.
            byte[] value = get(key);
            if (value != null) {
                return new String(value, "UTF-8");
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
        }
        return null;
    }
    private static SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }
        database = CacheDbHelper.getInstance().getWritableDatabase();
        return database;
    }
}

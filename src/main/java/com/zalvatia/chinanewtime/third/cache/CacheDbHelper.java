/*
 * Opens one SQLite file holding a key/value CACHE table and keeps one writable connection open for
 * reuse; CacheStore reaches it through getInstance.
 */
package com.zalvatia.chinanewtime.third.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvatia.chinanewtime.module.app.App;

public class CacheDbHelper extends SQLiteOpenHelper {
    /**
     * Built when the class loads, so App.getAppContext() must already return a context the first
     * time this class is used.
     */
    private static CacheDbHelper instance = new CacheDbHelper();
    private static final String DATABASE_NAME = "MMCache.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database = null;

    public static CacheDbHelper getInstance(){
        return instance;
    }

    private CacheDbHelper() {
        super(App.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CACHE(KEY TEXT PRIMARY KEY, TYPE TEXT, VALUE BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs when the stored schema version is below DATABASE_VERSION.
        sqLiteDatabase.execSQL("DROP TABLE CACHE");
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Reuses the cached connection while it is open; a closed one is replaced by a fresh call
        // to the parent.
        if (database != null && database.isOpen())
            return database;
        database = super.getWritableDatabase();
        return database;
    }
}

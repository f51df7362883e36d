/*
 * Stores favourite wallpapers in one SQLite table keyed by a composed string of category and id.
 * addtoFavorite writes a row, RemoveFav deletes one by key, and getFavRowByName and getAllData
 * read through query, which rebuilds Content objects column by column. DatabaseManager separately
 * holds one writable connection, which a caller opens with init and shuts with closeDatabase.
 */
package com.dorrelin.unicornhd.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrelin.unicornhd.entity.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites database. A row keeps a wallpaper under the key category + "_" + id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorite.db";
    /**
     * Raising this value runs onUpgrade, which drops the table, so every stored favourite is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";
    /**
     * This is the primary-key column, holding category + "_" + id.
     */
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_ID = "id";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_PATH = "path";
    private static final String KEY_PATH_THUMB = "path_thumb";
    private static final String KEY_WP_TYPE = "wp_type";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + KEY_CATEGORY_ID + " TEXT PRIMARY KEY, "
                + KEY_ID + " INTEGER, " + KEY_CATEGORY + " TEXT, " + KEY_PATH + " TEXT, "
                + KEY_PATH_THUMB + " TEXT, " + KEY_WP_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    public void addtoFavorite(Content content) {
        ContentValues values = new ContentValues();
        // For example, category "Unicorn" with id 7 gives the key "Unicorn_7". RemoveFav and
        // getFavRowByName must be passed a key built the same way.
        values.put(KEY_CATEGORY_ID, content.getCategory() + "_" + content.getId());
        values.put(KEY_ID, content.getId());
        values.put(KEY_CATEGORY, content.getCategory());
        values.put(KEY_PATH, content.getPath());
        values.put(KEY_PATH_THUMB, content.getPathThumb());
        values.put(KEY_WP_TYPE, content.getWpType());
        // CONFLICT_REPLACE makes re-adding an existing favourite overwrite its row instead of
        // failing, so there is at most one row per key.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void RemoveFav(String key) {
        // Deleting a key that has no row changes nothing.
        getWritableDatabase().delete(TABLE_FAVORITE, KEY_CATEGORY_ID + " = ?", new String[]{key});
    }

    /**
     * The key is the primary key, so the list holds either zero or one wallpaper.
     */
    public List<Content> getFavRowByName(String key) {
        return query(KEY_CATEGORY_ID + " = ?", new String[]{key});
    }

    public ArrayList<Object> getAllData() {
        // A null selection reads every row, and an empty table gives an empty list.
        return new ArrayList<Object>(query(null, null));
    }

    private List<Content> query(String selection, String[] selectionArgs) {
        List<Content> contents = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws because a
        // column is missing.
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, null, selection, selectionArgs,
                null, null, null)) {
            while (cursor.moveToNext()) {
                // Only these five fields are restored; the composed key column is not read back.
                Content content = new Content();
                content.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
                content.setCategory(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY)));
                content.setPath(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH)));
                content.setPathThumb(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH_THUMB)));
                content.setWpType(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_WP_TYPE)));
                contents.add(content);
            }
        }
        return contents;
    }

    /**
     * The database shared by a screen while its view lives.
     */
    public enum DatabaseManager {
        INSTANCE;

        private SQLiteDatabase database;

        public void init(Context context) {
            // The helper is built with the application context, so the held database does not keep
            // a screen's context alive.
            database = new DatabaseHandler(context.getApplicationContext()).getWritableDatabase();
        }

        public boolean isDatabaseClosed() {
            // Returns true both before init has run and after the database is closed.
            return database == null || !database.isOpen();
        }

        public void closeDatabase() {
            // Requires init to have run first; callers can check isDatabaseClosed beforehand.
            database.close();
        }
    }
}

package com.melterel.newsflick.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melterel.newsflick.Utils.MyApplication;

/**
 * Offline cache of raw server JSON, one row per key. Stories are stored under their story id; the
 * home page, the drawer menu and channel pages under their own ids in the same key space.
 * There is one helper for the whole process, and it is called from many background threads, so
 * every access is synchronized on it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "newsflicks.db";

    private static final String TABLE_STORIES = "stories";
    private static final String KEY_ID = "_id";
    private static final String KEY_JSON = "json";

    private static DatabaseHandler instance;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Created on the first call with the application context, so no activity is held. Later calls
     * ignore the argument, which may then be null (e.g. getActivity() after detach). A null
     * context on the first call falls back to MyApplication.getContext().
     */
    public static synchronized DatabaseHandler getInstance(Context context) {
        if (instance == null) {
            Context appContext = (context != null) ? context.getApplicationContext() : MyApplication.getContext();
            instance = new DatabaseHandler(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STORIES + " ("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_JSON + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table only caches server data, so it is simply rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORIES);
        onCreate(db);
    }

    /**
     * Number of rows stored under d.get_id(): 0 when nothing is cached, 1 otherwise.
     */
    public synchronized int isStoryExist(LocallyData d) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_STORIES, new String[]{KEY_ID}, KEY_ID + " = ?",
                new String[]{String.valueOf(d.get_id())}, null, null, null);
        int count = 0;
        try {
            count = cursor.getCount();
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Inserts the row, or replaces the JSON already stored under the same id.
     */
    public synchronized void addOrUpdateStories(LocallyData d) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, d.get_id());
        values.put(KEY_JSON, d.get_json());
        db.insertWithOnConflict(TABLE_STORIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the row stored under d.get_id(); nothing happens when there is none.
     */
    public synchronized void deleteStory(LocallyData d) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_STORIES, KEY_ID + " = ?", new String[]{String.valueOf(d.get_id())});
    }

    /**
     * Row stored under id (a channel id, a story id or a cache id). Never returns null: when
     * nothing is stored the result carries the id and a null JSON, which callers treat as
     * "nothing cached".
     */
    public synchronized LocallyData getStoryByChannelID(int id) {
        LocallyData data = new LocallyData(id, null);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_STORIES, new String[]{KEY_JSON}, KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst())
                data.set_json(cursor.getString(0));
        } finally {
            cursor.close();
        }
        return data;
    }
}

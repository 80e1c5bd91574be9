package com.ixviren.ixviren.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

/**
 * Remembers, per feed title, when the user last looked at the messages.
 */
public class MessagesSqlHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "messages.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VISITS = "visits";
    private static final String COLUMN_FEED = "feed";
    private static final String COLUMN_LAST_VISIT = "last_visit";
    private static final String WHERE_FEED = COLUMN_FEED + " = ?";

    /**
     * The start of the epoch, the lower bound that asks the server for every message.
     */
    private static final String DATE_1970 = "1970-01-01T00:00:00Z";

    public MessagesSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_VISITS + " (" + COLUMN_FEED + " TEXT PRIMARY KEY, "
                + COLUMN_LAST_VISIT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VISITS);
        onCreate(db);
    }

    public String get1970DateString() {
        return DATE_1970;
    }

    public int getCount(String feed) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE_VISITS + " WHERE " + WHERE_FEED, new String[]{feed});
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * The last visit in epoch milliseconds, or the epoch itself when the feed was never visited.
     */
    public long getLastDateTime(String feed) {
        Cursor cursor = getReadableDatabase().query(TABLE_VISITS, new String[]{COLUMN_LAST_VISIT},
                WHERE_FEED, new String[]{feed}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void insert(Date date, String feed) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FEED, feed);
        values.put(COLUMN_LAST_VISIT, date.getTime());
        getWritableDatabase().insert(TABLE_VISITS, null, values);
    }

    public void update(Date date, String feed) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LAST_VISIT, date.getTime());
        getWritableDatabase().update(TABLE_VISITS, values, WHERE_FEED, new String[]{feed});
    }
}

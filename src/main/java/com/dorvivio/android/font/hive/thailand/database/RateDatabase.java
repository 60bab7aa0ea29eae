/*
 * Stores each rating decision as a text row beside its time text in one SQLite table, and reads
 * the rows back newest first. A caller builds it with a Context, then calls open(), which makes
 * the helper and keeps one writable handle that insertRating and fetchRating share. close()
 * releases it, so both of those methods and close() need open() to have run first.
 */
package com.dorvivio.android.font.hive.thailand.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the rating decisions ("SURE" or "NOTNOW") with the time each was made.
 */
public class RateDatabase {
    private static final String DATABASE_NAME = "rate.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RATING = "rating";
    private static final String KEY_ID = "_id";
    private static final String KEY_DECISION = "decision";
    private static final String KEY_DATE_TIME = "date_time";

    private final Context context;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    /**
     * The helper creates the table the first time the database file is made, and version 1 is the
     * only schema it knows.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT gives each new row a larger _id than any row before it, and
            // fetchRating sorts on that id, so the newest row comes first even when two rows carry
            // the same time text.
            db.execSQL("CREATE TABLE " + TABLE_RATING + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_DECISION + " TEXT NOT NULL, " + KEY_DATE_TIME + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }
    }

    public RateDatabase(Context context) {
        this.context = context;
    }

    public RateDatabase open() {
        this.helper = new DatabaseHelper(this.context);
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.helper.close();
    }

    /**
     * Takes dateTime before decision, the reverse of the column order. Returns the new row id, or
     * -1 as SQLiteDatabase.insert does on failure; because both columns are NOT NULL, a null
     * argument makes the insert fail.
     */
    public long insertRating(String dateTime, String decision) {
        ContentValues values = new ContentValues();
        values.put(KEY_DECISION, decision);
        values.put(KEY_DATE_TIME, dateTime);
        return this.db.insert(TABLE_RATING, null, values);
    }

    /**
     * The newest decision comes first; column 0 is the decision, column 1 its time.
     */
    public Cursor fetchRating() {
        // There is no filter, so every row comes back; callers that want the latest decision read
        // only the first row, and they must close the cursor.
        return this.db.query(TABLE_RATING, new String[]{KEY_DECISION, KEY_DATE_TIME}, null, null, null, null,
                KEY_ID + " DESC");
    }
}

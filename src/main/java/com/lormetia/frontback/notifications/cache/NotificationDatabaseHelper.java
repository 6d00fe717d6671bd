/*
 * Keeps a small SQLite table of received notifications, one row per distinct (type, object, extra)
 * triple, with a counter of how many times that triple was recorded and the time it was first
 * inserted. recordNotification looks the triple up and either bumps the counter or inserts a fresh
 * row, and returns the row id that getNotificationCount and deleteNotification later take. Every
 * public method is synchronized on the helper, opens its own database handle and closes it before
 * returning, so the read-then-write in recordNotification is not interleaved with another call on
 * the same instance.
 */
package com.lormetia.frontback.notifications.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.TimeUnit;

public class NotificationDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notifications_helper.db";
    /**
     * Any change of this version makes onUpgrade drop the table, so raising it discards every
     * stored row.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String COLUMN_NOTIFICATIONS_ID = "_ID";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_COUNT = "count";
    private static final String COLUMN_OBJECT = "object";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_EXTRA = "extra";

    public NotificationDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        // _ID is declared INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid;
        // deleteNotification relies on that when it filters on rowid.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + "(\n" //
            + COLUMN_NOTIFICATIONS_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " //
            + COLUMN_TYPE + " TEXT, " //
            + COLUMN_COUNT + " INTEGER, " //
            + COLUMN_OBJECT + " INTEGER, " //
            + COLUMN_TIMESTAMP + " INTEGER, " //
            + COLUMN_EXTRA + " INTEGER" + ");");
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /**
     * Record notification in the database.<br>
     * If it exists already, its count is incremented, otherwise it is created.
     *
     * @return the row id associated with the notification
     */
    public synchronized int recordNotification(String type, String objectId, String extra) {
        final SQLiteDatabase db = getWritableDatabase();
        try {
            // -1 means no row matches the triple.
            int id = findNotificationId(type, objectId, extra, db);
            if (id != -1) {
                // Notification exists, increment count
                final ContentValues values = new ContentValues();
                // The new count is read and written in two statements, and the method's
                // synchronized lock keeps them together, e.g. a stored count of 3 becomes 4; the
                // timestamp keeps its first-insert value.
                final int count = queryCount(id, db);
                values.put(COLUMN_COUNT, count + 1);
                db.update(TABLE_NOTIFICATIONS, values, COLUMN_NOTIFICATIONS_ID + " = ?", new String[]{String.valueOf(id)});
            } else {
                // Notification doesn't exists, creating it
                final ContentValues values = new ContentValues();
                values.put(COLUMN_TYPE, type);
                values.put(COLUMN_COUNT, 1);
                values.put(COLUMN_OBJECT, objectId);
                values.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
                // A null extra is stored as "0", and findNotificationId maps null to "0" as well,
                // so a null extra and an explicit "0" land on the same row.
                values.put(COLUMN_EXTRA, extra == null ? "0" : extra);
                db.insert(TABLE_NOTIFICATIONS, null, values);
                // The new row's id is found by querying the triple again rather than taken from
                // insert's return value.
                id = findNotificationId(type, objectId, extra, db);
            }
            return id;
        } finally {
            db.close();
        }
    }

    /**
     * Find and return notification record id.
     *
     * @return the row id associated with the notification or -1 if not found.
     */
    private int findNotificationId(String type, String objectId, String extra, SQLiteDatabase db) {
        final Cursor cursor = db.query(TABLE_NOTIFICATIONS, //
            new String[] { COLUMN_NOTIFICATIONS_ID }, //
            COLUMN_TYPE + " = ? AND " + COLUMN_OBJECT + " = ? AND " + COLUMN_EXTRA + " = ?", //
            new String[] { type, objectId, extra == null ? "0" : extra }, null, null, null);
        try {
            // Only the first matching row is used.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Get the notification count associated with this database id.
     */
    public synchronized int getNotificationCount(int id) {
        final SQLiteDatabase db = getReadableDatabase();
        try {
            return queryCount(id, db);
        } finally {
            db.close();
        }
    }

    private int queryCount(int id, SQLiteDatabase db) {
        final Cursor cursor = db.query(TABLE_NOTIFICATIONS, //
            new String[] { COLUMN_COUNT }, //
            COLUMN_NOTIFICATIONS_ID + " = ? ", //
            new String[] { String.valueOf(id) }, null, null, null);
        try {
            // An id with no row yields 0, so getNotificationCount returns 0 for a deleted or
            // unknown id.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Remove a notification by its database id.
     */
    public synchronized void deleteNotification(int id) {
        final SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(TABLE_NOTIFICATIONS, "rowid = ?", new String[] { String.valueOf(id) });
        } finally {
            db.close();
        }
    }

    /**
     * Clear ALL notifications.
     */
    public synchronized void clearNotifications() {
        final SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("DELETE FROM " + TABLE_NOTIFICATIONS);
        } finally {
            db.close();
        }
    }

    /**
     * Query for number of recent notifications.<br>
     * Recent means recorded within the last ten minutes.
     */
    public synchronized boolean hasMultipleRecent() {
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor cursor = db.query(TABLE_NOTIFICATIONS, //
            new String[] { COLUMN_NOTIFICATIONS_ID }, //
            COLUMN_TIMESTAMP + " > ?", //
            new String[] { String.valueOf(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10)) }, null, null, null);
        try {
            // True needs at least two distinct rows; one row recorded many times still counts
            // once.
            return cursor.getCount() > 1;
        } finally {
            cursor.close();
            db.close();
        }
    }
}

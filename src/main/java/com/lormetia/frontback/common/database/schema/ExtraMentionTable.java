/*
 * Defines the extra_mention table and its index, plus a one-time migration that copies every
 * mention row with a negative id into extra_mention and tags each copy with the type "group". The
 * migration creates the table and index, copies the rows and deletes them from mention inside one
 * transaction, so both tables change together or not at all. createTable and createIndex are
 * called by the migration itself, so they run against a database that does not yet have
 * extra_mention.
 */
package com.lormetia.frontback.common.database.schema;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ExtraMentionTable {
    public static String createTable() {
        return "CREATE TABLE extra_mention(" +
                "extra_mention__id INTEGER NOT NULL PRIMARY KEY, " +
                "extra_mention_mention_id INTEGER, " +
                "extra_mention_post_id INTEGER, " +
                "extra_mention_post_group_id INTEGER, " +
                "extra_mention_reaction_id INTEGER, " +
                "extra_mention_notification_id INTEGER, " +
                "extra_mention_offset_start INTEGER, " +
                "extra_mention_offset_end INTEGER, " +
                "extra_mention_updated_at_local INTEGER, " +
                "extra_mention_name TEXT, " +
                "extra_mention_type TEXT);";
    }

    /**
     * Indexes post id and post group id together, so lookups that filter on the post id, alone or
     * with the group id, can use it.
     */
    public static String createIndex() {
        return "CREATE INDEX extra_mention_extra_mention_post_id_index ON " +
                "extra_mention(" +
                "extra_mention_post_id, extra_mention_post_group_id)";
    }

    /**
     * Written into extra_mention_type for every migrated row, since the source mention table has
     * no type column.
     */
    private static final String MENTION_TYPE_GROUP = "group";

    /**
     * Moves the mentions with a negative id from the mention table into the extra_mention table
     */
    public static void migrateMentionsToExtra(SQLiteDatabase db) {
        // Declared outside the try so the finally block can close it even when a statement before
        // the query throws.
        Cursor mentionCursor = null;
        try {
            db.beginTransaction();
            // A plain CREATE TABLE, not IF NOT EXISTS: if extra_mention already exists this
            // throws, the transaction is never marked successful, and nothing is copied or
            // deleted.
            db.execSQL(createTable());
            db.execSQL(createIndex());
            mentionCursor = db.rawQuery("SELECT * FROM mention WHERE "
                    + "mention__id < 0", null);
            if (mentionCursor.moveToFirst()) {
                ContentValues values;
                do {
                    values = new ContentValues();
                    // Ids are copied unchanged, so extra_mention keeps the same negative primary
                    // keys the rows had in mention.
                    values.put("extra_mention__id", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention__id")));
                    values.put("extra_mention_mention_id", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention_mention_id")));
                    values.put("extra_mention_post_id", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention_post_id")));
                    // mention_group_id has no column of the same name here; it lands in
                    // extra_mention_post_group_id, the column the index pairs with the post id.
                    values.put("extra_mention_post_group_id", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention_group_id")));
                    values.put("extra_mention_reaction_id", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention_reaction_id")));
                    values.put("extra_mention_notification_id", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention_notification_id")));
                    values.put("extra_mention_offset_start", mentionCursor.getInt(
                            mentionCursor.getColumnIndex("mention_offset_start")));
                    values.put("extra_mention_offset_end", mentionCursor.getInt(
                            mentionCursor.getColumnIndex("mention_offset_end")));
                    values.put("extra_mention_updated_at_local", mentionCursor.getLong(
                            mentionCursor.getColumnIndex("mention_updated_at_local")));
                    // mention_username becomes extra_mention_name;
                    // mention_authentication_nicknames has no target column and is not copied.
                    values.put("extra_mention_name", mentionCursor.getString(
                            mentionCursor.getColumnIndex("mention_username")));
                    values.put("extra_mention_type", MENTION_TYPE_GROUP);
                    db.insert("extra_mention", null, values);
                } while (mentionCursor.moveToNext());
            }
            // Uses the same condition as the select, so the rows just copied leave mention; it
            // runs only after the whole copy loop has finished.
            db.execSQL("DELETE FROM mention WHERE mention__id < 0");
            // Without this call, endTransaction rolls back everything, including the CREATE TABLE
            // and CREATE INDEX statements.
            db.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful was reached; it
            // runs before the cursor is closed.
            db.endTransaction();
            if (mentionCursor != null) {
                mentionCursor.close();
            }
        }
    }
}

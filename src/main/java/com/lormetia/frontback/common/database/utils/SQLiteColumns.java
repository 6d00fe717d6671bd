package com.lormetia.frontback.common.database.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static helpers for checking and adding columns on an open SQLiteDatabase, typically during
 * schema upgrades.
 */
public class SQLiteColumns {
    /**
     * Checks if a table has a given column.
     *
     * @param db         Database to query
     * @param table_name Table to check
     * @param column     Column to check
     * @return True if the column exists, false otherwise
     */
    public static boolean hasColumn(SQLiteDatabase db, String table_name, String column) {
        boolean has_column = false;
        Cursor cursor_info = db.rawQuery("PRAGMA table_info(" + table_name + ")", null);
        if ((cursor_info != null) && (cursor_info.moveToFirst())) {
            do {
                // The match ignores case, so asking for "User_Name" finds a column declared as
                // user_name.
                if (column.equalsIgnoreCase(cursor_info.getString(cursor_info.getColumnIndex("name")))) {
                    has_column = true;
                    break;
                }
            } while (cursor_info.moveToNext());
        }
        // The cursor is closed on both the found and not-found paths before returning.
        if (cursor_info != null) {
            cursor_info.close();
        }
        return has_column;
    }

    /**
     * Checks if a table has a given column and adds it if it does not
     *
     * @param db            Database to query
     * @param table_name    Table to check
     * @param column        Column to check
     * @param add_column_sql Command to add the column if it does not exist
     * @return True if the column was added, false if it already existed
     */
    public static boolean addColumnIfMissing(SQLiteDatabase db, String table_name, String column, String add_column_sql){
        boolean added = false;
        // Running add_column_sql only when the column is absent lets this be called repeatedly
        // without an ALTER TABLE failing on a duplicate column.
        if (!hasColumn(db, table_name, column)){
            db.execSQL(add_column_sql);
            added = true;
        }
        return added;
    }
}

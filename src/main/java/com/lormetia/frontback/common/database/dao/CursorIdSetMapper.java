/*
 * Turns a cursor into a set of the long values in its first column, one entry per row, and closes
 * the cursor. The single shared instance is used with Rx map, as in PostJobStore.getPostJobIds.
 */
package com.lormetia.frontback.common.database.dao;

import android.database.Cursor;

import rx.functions.Func1;

final class CursorIdSetMapper implements Func1{
    private static final CursorIdSetMapper INSTANCE = new CursorIdSetMapper();

    private CursorIdSetMapper() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object cursorArg) {
        Cursor cursor = (Cursor) cursorArg;
        android.support.v4.util.ArraySet<Long> result = new android.support.v4.util.ArraySet<>();

        // An empty cursor, where moveToFirst is false, yields an empty set, and duplicate ids
        // collapse into one entry. The cursor is closed here, so callers must not use it
        // afterwards.
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getLong(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }
}

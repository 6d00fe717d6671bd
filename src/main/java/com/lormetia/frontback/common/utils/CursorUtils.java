/*
 * Moves a Cursor only to a position inside [0, count) of a non-null, open cursor, and otherwise
 * returns false without touching it. Because && short-circuits, getCount is never called on a null
 * or closed cursor.
 */
package com.lormetia.frontback.common.utils;

import android.database.Cursor;

public class CursorUtils {

    public static boolean moveToPositionSafely(Cursor cursor, int position) {
        return isValidPosition(cursor, position) &&
                cursor.moveToPosition(position);
    }

    private static boolean isValidPosition(Cursor cursor, int position) {
        return (cursor != null) &&
                position >= 0 &&
                !cursor.isClosed() &&
                (position < cursor.getCount());
    }

}

/*
 * Maps a count query's cursor to one Integer for RxJava map calls. It takes the first column of
 * the first row, adds the first column of the second row when there is one, and closes the cursor
 * before returning. One shared stateless instance serves every caller.
 */
package com.lormetia.frontback.common.database.dao;

import android.database.Cursor;

import rx.functions.Func1;

final class CountCursorMapper implements Func1 {

    private static final CountCursorMapper instance = new CountCursorMapper();

    private CountCursorMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Integer call(Object getCursor) {
        int unseenCount = 0;
        Cursor cursor = (Cursor) getCursor;
        // An empty cursor gives 0, and any row after the second is ignored; for example, rows
        // holding 3 and 4 give 7.
        if (cursor.moveToFirst()) {
            unseenCount = cursor.getInt(0);
            if (cursor.moveToNext()) {
                //sum with the count of the second row
                int countMembers = cursor.getInt(0);
                unseenCount += countMembers;
            }
        }

        cursor.close();
        return unseenCount;
    }
}

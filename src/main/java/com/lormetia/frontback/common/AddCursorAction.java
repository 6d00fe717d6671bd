/*
 * Appends each cursor it receives to a shared list, keeping duplicates, so a later step can find
 * and close the cursors that never got past a debounce.
 */
package com.lormetia.frontback.common;

import android.database.Cursor;

import java.util.List;

import rx.functions.Action1;

final class AddCursorAction implements Action1<Cursor> {
    private final List<Cursor> list;

    private AddCursorAction(List<Cursor> list) {
        this.list = list;
    }

    public static Action1<Cursor> create(List<Cursor> list) {
        return new AddCursorAction(list);
    }

    @Override
    public void call(Cursor cursor) {
        list.add(cursor);
    }
}

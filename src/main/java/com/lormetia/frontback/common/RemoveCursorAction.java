/*
 * Removes the received cursor from the shared list, first match by equals only, so the cursor
 * being passed on is kept out of the close step.
 */
package com.lormetia.frontback.common;

import android.database.Cursor;

import java.util.List;

import rx.functions.Action1;

final class RemoveCursorAction implements Action1<Cursor> {
    private final List<Cursor> list;

    private RemoveCursorAction(List<Cursor> list) {
        this.list = list;
    }

    public static Action1<Cursor> create(List<Cursor> list) {
        return new RemoveCursorAction(list);
    }

    @Override
    public void call(Cursor cursor) {
        // A cursor not in the list leaves the list unchanged.
        list.remove(cursor);
    }
}

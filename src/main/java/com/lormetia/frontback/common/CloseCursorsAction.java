/*
 * On each item, closes every cursor held in the shared list; the received cursor itself is closed
 * only if it is still in that list.
 */
package com.lormetia.frontback.common;

import android.database.Cursor;

import java.util.List;

import rx.functions.Action1;

final class CloseCursorsAction implements Action1<Cursor> {
    private final List<Cursor> list;

    private CloseCursorsAction(List<Cursor> list) {
        this.list = list;
    }

    public static Action1<Cursor> create(List<Cursor> list) {
        return new CloseCursorsAction(list);
    }

    @Override
    public void call(Cursor cursor) {
        // Walks the list as it stands at this call; in DebounceTransformer the emitted cursor has
        // just been removed, so only the dropped cursors remain.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).close();
        }
    }
}

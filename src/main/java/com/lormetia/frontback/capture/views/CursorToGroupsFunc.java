/*
 * Map step of the group query chain: it casts each emitted value to a Cursor and hands it to
 * GroupSelectionLoader.mapGroups, which reads the rows, closes the cursor and returns a
 * GroupSelection.
 */
package com.lormetia.frontback.capture.views;

import android.database.Cursor;

import rx.functions.Func1;

final class CursorToGroupsFunc implements Func1 {
    private final GroupSelectionLoader owner;

    private CursorToGroupsFunc(GroupSelectionLoader owner) {
        this.owner = owner;
    }

    public static Func1 create(GroupSelectionLoader loader) {
        return new CursorToGroupsFunc(loader);
    }

    @Override
    public Object call(Object cursor) {
        return owner.mapGroups((Cursor) cursor);
    }
}

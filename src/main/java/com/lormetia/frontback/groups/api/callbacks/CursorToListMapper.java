/*
 * Turns each Android Cursor emitted into an RxJava stream into whatever
 * GroupRepository.cursorToList returns. The mapper holds no state, so the single instance from
 * instance() can be reused anywhere.
 */
package com.lormetia.frontback.groups.api.callbacks;

import android.database.Cursor;

import rx.functions.Func1;

final class CursorToListMapper implements Func1 {
    private static final CursorToListMapper INSTANCE = new CursorToListMapper();

    private CursorToListMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        Cursor c = (Cursor) object;
        return GroupRepository.cursorToList(c);
    }
}

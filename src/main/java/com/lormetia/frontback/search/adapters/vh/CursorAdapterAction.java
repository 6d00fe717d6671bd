package com.lormetia.frontback.search.adapters.vh;

import android.database.Cursor;

import com.lormetia.frontback.search.adapters.SuggestionSearchAdapter;

import rx.functions.Action1;

/**
 * Passes each debounced cursor to the adapter as its data. Anything emitted that is not a Cursor
 * fails the cast.
 */
final class CursorAdapterAction implements Action1 {

    private final SuggestionSearchAdapter adapter;

    private CursorAdapterAction(SuggestionSearchAdapter adapter) {
        this.adapter = adapter;
    }

    public static CursorAdapterAction create(SuggestionSearchAdapter adapter) {
        return new CursorAdapterAction(adapter);
    }

    @Override
    public void call(Object cursor) {
        adapter.setDataAndNotify((Cursor)cursor);
    }

}

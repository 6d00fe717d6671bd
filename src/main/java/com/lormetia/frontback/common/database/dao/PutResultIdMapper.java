/*
 * Maps a PutResult to its inserted row id; an update yields a null id, which ReactionRowIdApplier
 * then skips.
 */
package com.lormetia.frontback.common.database.dao;

import rx.functions.Func1;

final class PutResultIdMapper implements Func1 {
    private static final PutResultIdMapper INSTANCE = new PutResultIdMapper();

    private PutResultIdMapper() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object putResultObj) {
        return ((com.pushtorefresh.storio.sqlite.operations.put.PutResult)putResultObj).insertedId();
    }
}

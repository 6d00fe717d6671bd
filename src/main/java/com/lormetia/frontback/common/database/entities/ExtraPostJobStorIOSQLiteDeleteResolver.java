/*
 * Builds StorIO delete queries for ExtraPostJob. It removes the single extra_post_job row whose
 * extra_post_job__id equals the object's id.
 */
package com.lormetia.frontback.common.database.entities;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class ExtraPostJobStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<ExtraPostJob> {

    @NonNull
    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(@NonNull ExtraPostJob object) {
        // Only the row key is matched, so the other fields of the object have no effect on which
        // row is deleted.
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("extra_post_job")
                .where("extra_post_job__id = ?")
                .whereArgs(object.id)
                .build();
    }
}

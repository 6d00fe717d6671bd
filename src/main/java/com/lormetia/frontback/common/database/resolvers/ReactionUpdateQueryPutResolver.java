/*
 * Puts a Reaction with the generated columns but matches the row to update by SQLite's rowid
 * instead of the generated update condition.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ReactionUpdateQueryPutResolver extends ReactionStorIOSQLitePutResolver {

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull Reaction object) {
        // The row is found by object.getRowId(). A Reaction read without its rowid cannot be
        // matched this way.
        return UpdateQuery.builder()
                .table("reaction")
                .where("rowid = ?")
                .whereArgs(new Long[]{object.getRowId()})
                .build();
    }
}

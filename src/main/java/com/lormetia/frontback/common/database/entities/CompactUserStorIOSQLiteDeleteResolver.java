/*
 * Builds the StorIO query that deletes a user's row from the "user" table by matching user__id
 * against the object's id.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class CompactUserStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<CompactUser> {

    @Override
    public DeleteQuery mapToDeleteQuery(CompactUser compactUser) {
        return DeleteQuery.builder()
                .table("user")
                .where("user__id = ?")
                .whereArgs(compactUser.id) // varargs available for convenience
                .build();
    }
}

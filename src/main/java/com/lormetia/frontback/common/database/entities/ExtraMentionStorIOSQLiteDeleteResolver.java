/*
 * Builds the StorIO query that deletes a mention's row from "extra_mention" by matching
 * extra_mention__id against internal_id. The id that getId returns is not used here.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ExtraMentionStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<ExtraMention> {

    @Override
    public DeleteQuery mapToDeleteQuery(ExtraMention extraMention) {
        return DeleteQuery.builder()
                .table("extra_mention")
                .where("extra_mention__id = ?")
                .whereArgs(extraMention.internal_id) // varargs available for convenience
                .build();
    }
}

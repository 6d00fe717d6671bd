/*
 * Removes a stored hashtag by deleting the tag row whose tag__id equals its tagging_id, the same
 * key the put resolver's update query uses.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class HashtagStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Hashtag> {

    @Override
    public DeleteQuery mapToDeleteQuery(Hashtag hashtag) {
        return DeleteQuery.builder()
                .table("tag")
                .where("tag__id = ?")
                .whereArgs(hashtag.tagging_id)
                .build();
    }
}

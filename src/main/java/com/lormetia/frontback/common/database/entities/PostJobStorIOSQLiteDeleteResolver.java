/*
 * Builds the StorIO delete for one PostJob: the post_job row whose post_job__id equals the job's
 * id, so the id must be set before deleting.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class PostJobStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<PostJob> {
    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(PostJob object) {
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("post_job")
                .where("post_job__id = ?")
                .whereArgs(new Long[]{object.id})
                .build();
    }
}

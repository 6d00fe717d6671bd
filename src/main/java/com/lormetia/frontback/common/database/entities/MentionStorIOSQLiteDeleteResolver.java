/*
 * Deletes a Mention's row from the mention table, matching the mention__id column against
 * internal_id rather than the id field.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class MentionStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Mention> {
    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(Mention object) {
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("mention")
                .where("mention__id = ?")
                .whereArgs(new Long[]{object.internal_id})
                .build();
    }
}

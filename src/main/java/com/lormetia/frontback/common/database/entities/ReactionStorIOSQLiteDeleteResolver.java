/*
 * Builds the StorIO delete query for a Reaction, removing reaction-table rows whose post id, group
 * id and reaction__id all equal the object's fields. The same id under another post or group is
 * left alone.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ReactionStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Reaction> {
    @Override
    public DeleteQuery mapToDeleteQuery(Reaction reaction) {
        return DeleteQuery.builder()
                .table("reaction")
                .where("reaction_post_id = ? AND " +
                        "reaction_group_id = ? AND " +
                        "reaction__id = ?")
                .whereArgs(reaction.post_id,
                        reaction.group_id,
                        reaction.id)
                .build();
    }
}

/*
 * Deletes a stored membership by matching its user and group ids rather than the row's own
 * user_group__id, so every user_group row for that user and group pair is removed.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class MembershipStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Membership> {

    @Override
    public DeleteQuery mapToDeleteQuery(Membership membership) {
        return DeleteQuery.builder()
                .table("user_group")
                .where("user_group_user_id = ? AND user_group_group_id = ?")
                .whereArgs(membership.userId, membership.groupId)
                .build();
    }
}

/*
 * Stores a Group and its optional owner as one put. The owner goes in first through
 * CompactUserSummaryPutResolver, the group's owner id is copied from it, and then the group is
 * written with the resolver given to the constructor. The result always reports one updated item
 * in the groups and user tables.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import java.util.HashSet;
import java.util.Set;

public class GroupWithOwnerPutResolver extends PutResolver<Group> {
    /**
     * Writes the group row itself. Whichever subclass is passed in decides which group columns are
     * written.
     */
    private GroupStorIOSQLitePutResolver groupPutResolver;

    public GroupWithOwnerPutResolver(@NonNull GroupStorIOSQLitePutResolver groupPutResolver){
        this.groupPutResolver = groupPutResolver;
    }

    @NonNull
    @Override
    public PutResult performPut(@NonNull StorIOSQLite storIO, @NonNull Group object) {
        return putGroup(storIO, object);
    }

    @NonNull
    public PutResult putGroup(@NonNull StorIOSQLite storIO, @NonNull Group object) {
        // Put the user if not null
        if(object.getOwner() != null){
            storIO.put()
                    .object(object.getOwner())
                    .withPutResolver(new CompactUserSummaryPutResolver())
                    .prepare()
                    .executeAsBlocking();
            // Set after the owner is stored and before the group put, so the Group handed to
            // groupPutResolver carries the owner's id.
            object.setOwner_id(object.getOwner().getId());
        }

        // put the group
        storIO.put()
                .object(object)
                .withPutResolver(groupPutResolver)
                .prepare()
                .executeAsBlocking();

        // The groups and user tables are reported even when no owner was written, and the count is
        // 1 whether the group was inserted or updated.
        Set<String> tables = new HashSet<>(2);
        tables.add("groups");
        tables.add("user");

        return PutResult.newUpdateResult(1, tables);
    }
}

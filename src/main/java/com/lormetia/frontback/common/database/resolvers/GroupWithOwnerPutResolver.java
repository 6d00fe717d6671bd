package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLitePutResolver;
import com.f.a.c.b.e.e_2;
import com.f.a.c.b.e.f_2;
import com.f.a.c.c_2;

import java.util.HashSet;
import java.util.Set;

public class GroupWithOwnerPutResolver extends e_2<Group> {
    private GroupStorIOSQLitePutResolver groupPutResolver;

    public GroupWithOwnerPutResolver(@NonNull GroupStorIOSQLitePutResolver groupPutResolver){
        this.groupPutResolver = groupPutResolver;
    }

    @NonNull
    @Override
    public f_2 performPut(@NonNull c_2 storIO, @NonNull Group object) {
        return putGroup(storIO, object);
    }

    @NonNull
    public f_2 putGroup(@NonNull c_2 storIO, @NonNull Group object) {
        // Put the user if not null
        if(object.getOwner() != null){
            storIO.c()
                    .a(object.getOwner())
                    .a(new CompactUserSummaryPutResolver())
                    .a()
                    .b();
            // The owner id is copied onto the group before the group itself is put.
            object.setOwner_id(object.getOwner().getId());
        }

        // put the group
        storIO.c()
                .a(object)
                .a(groupPutResolver)
                .a()
                .b();

        // Both tables are reported even when there was no owner to write.
        Set<String> tables = new HashSet<>(2);
        tables.add("groups");
        tables.add("user");

        return f_2.a(1, tables);
    }
}

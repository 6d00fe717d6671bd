package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.schema.PostTable;
import com.lormetia.frontback.common.database.schema.UserTable;
import com.f.a.c.c.d_2;
import com.f.a.c.c_2;

public class GroupGetResolver extends GroupStorIOSQLiteGetResolver {

    private final ThreadLocal<c_2> storIO = new ThreadLocal<>();

    public GroupGetResolver() {
    }

    public GroupGetResolver(@NonNull c_2 storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Group mapFromCursor(@NonNull Cursor cursor) {
        Group group = super.mapFromCursor(cursor);
        // Set by performGet or the constructor on this same thread; another thread's instance is
        // not visible here.
        c_2 localStorIO = this.storIO.get();

        // Add owner
        if (group.getOwner_id() != null) {
            // The owner is looked up with a second query only when an owner id is set.
            CompactUser user = localStorIO
                    .b()
                    .b(CompactUser.class)
                    .a(UserTable.selectById(group.getOwner_id()))
                    .a()
                    .a();
            group.setOwner(user);

        }
        // Add the count of posts seen
        Cursor countCursor =  localStorIO.b().a()
                .a(PostTable.getCountByGroupQuery(group.getId()))
                .a().b();
        countCursor.moveToFirst();
        group.setPostsSeen(countCursor.getLong(0));
        countCursor.close();
        return group;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull c_2 storIO, @NonNull d_2 rawQuery) {
        this.storIO.set(storIO);
        return storIO.f().b(rawQuery);
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull c_2 storIO, @NonNull com.f.a.c.c.c_2 query) {
        this.storIO.set(storIO);
        return storIO.f().a(query);
    }

}

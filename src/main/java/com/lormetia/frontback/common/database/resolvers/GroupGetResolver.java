/*
 * Maps a group row, then enriches each Group with two more blocking reads through the same
 * StorIOSQLite. It loads the owner CompactUser by owner id and counts the group's posts. The
 * instance comes from a per-thread slot that performGet fills, so the nested queries run on the
 * thread that ran the main query.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.schema.PostTable;
import com.lormetia.frontback.common.database.schema.UserTable;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

public class GroupGetResolver extends GroupStorIOSQLiteGetResolver {

    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    public GroupGetResolver() {
    }

    public GroupGetResolver(@NonNull StorIOSQLite storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Group mapFromCursor(@NonNull Cursor cursor) {
        Group group = super.mapFromCursor(cursor);
        // Null here if neither performGet nor the constructor set it on the current thread.
        StorIOSQLite localStorIO = this.storIO.get();

        // Add owner
        if (group.getOwner_id() != null) {
            // Runs one extra query per row that has an owner id. If no user matches, the owner is
            // set to whatever the get returns for no match.
            CompactUser user = localStorIO
                    .get()
                    .object(CompactUser.class)
                    .withQuery(UserTable.selectById(group.getOwner_id()))
                    .prepare()
                    .executeAsBlocking();
            group.setOwner(user);

        }
        // Add the count of posts seen
        Cursor countCursor =  localStorIO.get().cursor()
                .withQuery(PostTable.getCountByGroupQuery(group.getId()))
                .prepare().executeAsBlocking();
        // The count query returns a single row. Its first column is read as a long, then the
        // cursor is closed before the group is returned.
        countCursor.moveToFirst();
        group.setPostsSeen(countCursor.getLong(0));
        countCursor.close();
        return group;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO, @NonNull RawQuery rawQuery) {
        this.storIO.set(storIO);
        return storIO.lowLevel().rawQuery(rawQuery);
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO, @NonNull com.pushtorefresh.storio.sqlite.queries.Query query) {
        this.storIO.set(storIO);
        return storIO.lowLevel().query(query);
    }

}

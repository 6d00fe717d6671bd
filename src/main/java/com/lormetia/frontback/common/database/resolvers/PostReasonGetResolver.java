/*
 * Turns a post reason cursor row into a PostReason and attaches the user it names, read from the
 * user table. The StorIOSQLite handle is held per thread and set only by performGet, so mapping
 * needs a prior performGet on the same thread.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.PostReason;
import com.lormetia.frontback.common.database.entities.PostReasonStorIOSQLiteGetResolver;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class PostReasonGetResolver extends PostReasonStorIOSQLiteGetResolver {

    /**
     * Set only by the performGet overloads, for the calling thread.
     */
    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    @Override @NonNull
    public PostReason mapFromCursor(@NonNull Cursor cursor) {
        PostReason postReason = super.mapFromCursor(cursor);

        // The first get() reads the ThreadLocal and the second starts a query. The compact user is
        // null when no user row has the reason's user id.
        CompactUser compactUser = this.storIO.get().get().object(CompactUser.class)
                .withQuery(Query.builder()
                        .table("user")
                        .where("user__id=?")
                        .whereArgs(postReason.getUserId())
                        .build())
                .prepare()
                .executeAsBlocking();

        postReason.setCompactUser(compactUser);

        return postReason;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull RawQuery rawQuery) {
        // The handle is stored before the cursor is returned so that mapFromCursor can look up
        // users.
        this.storIO.set(storIO);
        return storIO.lowLevel().rawQuery(rawQuery);
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull Query query) {
        this.storIO.set(storIO);
        return storIO.lowLevel().query(query);
    }

}

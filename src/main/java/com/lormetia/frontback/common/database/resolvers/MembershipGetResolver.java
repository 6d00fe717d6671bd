/*
 * Maps a membership row and attaches the user read from the same row, so the query must join in
 * the user's columns. The StorIOSQLite instance that ran the query is recorded per thread by
 * performGet.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.entities.MembershipStorIOSQLiteGetResolver;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

public class MembershipGetResolver extends MembershipStorIOSQLiteGetResolver {
    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();
    /**
     * A single resolver instance, reused for every row.
     */
    private CompactUserStorIOSQLiteGetResolver userGetResolver = new CompactUserStorIOSQLiteGetResolver();


    public MembershipGetResolver() {
    }

    public MembershipGetResolver(@NonNull StorIOSQLite storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Membership mapFromCursor(@NonNull Cursor cursor) {
        Membership membership = super.mapFromCursor(cursor);
        // Reads the user's columns from the current row with the generated user mapping. No second
        // query is made.
        membership.setUser(userGetResolver.mapFromCursor(cursor));
        return membership;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO, @NonNull RawQuery rawQuery) {
        // Stored for the calling thread before the query runs, the same way as in the other get
        // resolvers.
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

package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.entities.MembershipStorIOSQLiteGetResolver;
import com.f.a.c.c.d_2;
import com.f.a.c.c_2;

public class MembershipGetResolver extends MembershipStorIOSQLiteGetResolver {
    private final ThreadLocal<c_2> storIO = new ThreadLocal<>();
    /**
     * The user is read from the same cursor row, so queries must include the user columns
     * alongside the membership ones.
     */
    private CompactUserStorIOSQLiteGetResolver userGetResolver = new CompactUserStorIOSQLiteGetResolver();


    public MembershipGetResolver() {
    }

    public MembershipGetResolver(@NonNull c_2 storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Membership mapFromCursor(@NonNull Cursor cursor) {
        Membership membership = super.mapFromCursor(cursor);
        membership.setUser(userGetResolver.mapFromCursor(cursor));
        return membership;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull c_2 storIO, @NonNull d_2 rawQuery) {
        // Stores the instance for the calling thread before running the raw query.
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

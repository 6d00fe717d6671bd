package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLitePutResolver;
import com.f.a.c.c.e_2;

public class ReactionUpdateQueryPutResolver extends ReactionStorIOSQLitePutResolver {

    @NonNull
    @Override
    public e_2 mapToUpdateQuery(@NonNull Reaction object) {
        // Updates match the reaction row by SQLite rowid, not by its id; getRowId() is the only
        // bound argument.
        return e_2.d()
                .a("reaction")
                .a("rowid = ?")
                .a(new Long[]{object.getRowId()})
                .a();
    }
}

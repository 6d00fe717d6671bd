package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

public class ExtraPostJobSQLiteTypeMapping extends b_2<ExtraPostJob> {

    /**
     * Ties ExtraPostJob to its put, get and delete resolvers.
     */
    public ExtraPostJobSQLiteTypeMapping() {
        super(new ExtraPostJobStorIOSQLitePutResolver(), new ExtraPostJobStorIOSQLiteGetResolver(), new ExtraPostJobStorIOSQLiteDeleteResolver());
    }
}

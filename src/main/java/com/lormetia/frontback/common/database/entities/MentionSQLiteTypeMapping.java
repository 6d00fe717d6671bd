package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

public class MentionSQLiteTypeMapping extends b_2<Mention> {

    /**
     * Hands the mention put, get and delete resolvers to the superclass.
     */
    public MentionSQLiteTypeMapping() {
        super(new MentionStorIOSQLitePutResolver(), new MentionStorIOSQLiteGetResolver(), new MentionStorIOSQLiteDeleteResolver());
    }

}

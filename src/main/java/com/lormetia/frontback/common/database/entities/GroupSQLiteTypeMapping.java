package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

/**
 * Puts the put, get and delete resolvers for Group into one mapping.
 */
public class GroupSQLiteTypeMapping extends b_2<Group> {
    public GroupSQLiteTypeMapping() {
        super(
                new GroupStorIOSQLitePutResolver(),
                new GroupStorIOSQLiteGetResolver(),
                new GroupStorIOSQLiteDeleteResolver()
        );
    }
}

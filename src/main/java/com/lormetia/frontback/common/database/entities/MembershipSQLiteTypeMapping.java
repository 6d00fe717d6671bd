/*
 * Bundles the membership put, get and delete resolvers so StorIO can store, load and remove
 * Membership objects in the user_group table.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class MembershipSQLiteTypeMapping extends SQLiteTypeMapping<Membership> {

    public MembershipSQLiteTypeMapping() {
        super(new MembershipStorIOSQLitePutResolver(),
                new MembershipStorIOSQLiteGetResolver(),
                new MembershipStorIOSQLiteDeleteResolver());
    }
}

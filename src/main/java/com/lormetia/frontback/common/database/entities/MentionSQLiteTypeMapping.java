/*
 * Bundles the put, get and delete resolvers so StorIO can store Mention objects in the mention
 * table.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class MentionSQLiteTypeMapping extends SQLiteTypeMapping<Mention> {

    public MentionSQLiteTypeMapping() {
        super(new MentionStorIOSQLitePutResolver(), new MentionStorIOSQLiteGetResolver(), new MentionStorIOSQLiteDeleteResolver());
    }

}

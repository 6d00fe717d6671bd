/*
 * Bundles the put, get and delete resolvers for ExtraMention so StorIO can store mentions in the
 * "extra_mention" table.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ExtraMentionSQLiteTypeMapping extends SQLiteTypeMapping<ExtraMention> {

    public ExtraMentionSQLiteTypeMapping() {
        super(
                new ExtraMentionStorIOSQLitePutResolver(),
                new ExtraMentionStorIOSQLiteGetResolver(),
                new ExtraMentionStorIOSQLiteDeleteResolver()
        );
    }
}

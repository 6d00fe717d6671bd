/*
 * Bundles the put, get and delete resolvers so StorIO can store Notification objects in the
 * notification table.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class NotificationSQLiteTypeMapping extends SQLiteTypeMapping<Notification> {

    public NotificationSQLiteTypeMapping() {
        super(new NotificationStorIOSQLitePutResolver(), new NotificationStorIOSQLiteGetResolver(), new NotificationStorIOSQLiteDeleteResolver());
    }

}

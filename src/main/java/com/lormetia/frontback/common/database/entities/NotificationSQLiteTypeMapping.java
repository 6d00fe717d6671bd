package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b_2;

public class NotificationSQLiteTypeMapping extends b_2<Notification> {

    /**
     * Hands the notification put, get and delete resolvers to the superclass.
     */
    public NotificationSQLiteTypeMapping() {
        super(new NotificationStorIOSQLitePutResolver(), new NotificationStorIOSQLiteGetResolver(), new NotificationStorIOSQLiteDeleteResolver());
    }

}

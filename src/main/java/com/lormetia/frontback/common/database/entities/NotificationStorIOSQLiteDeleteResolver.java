package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b.a.a_2;

public class NotificationStorIOSQLiteDeleteResolver extends a_2<Notification> {
    /**
     * The key is internal type plus id, so only this object's copy under its own filter is
     * deleted.
     */
    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(Notification object) {
        return com.f.a.c.c.a_2.d()
                .a("notification")
                .a("notification_internal_type = ? AND notification__id = ?")
                .a(new Number[]{object.internalType, object.id})
                .a();
    }
}

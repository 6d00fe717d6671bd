/*
 * Deletes a Notification's row from the notification table by the pair of internal type and id, so
 * an id stored under several internal types loses only the matching row.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class NotificationStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Notification> {
    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(Notification object) {
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("notification")
                .where("notification_internal_type = ? AND notification__id = ?")
                .whereArgs(new Number[]{object.internalType, object.id})
                .build();
    }
}

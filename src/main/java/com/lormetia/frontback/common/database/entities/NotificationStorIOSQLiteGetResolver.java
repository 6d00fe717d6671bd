/*
 * Rebuilds a Notification from the current cursor row of the notification table. It assigns fields
 * directly because it shares the entity's package, and it reads the same columns the put resolver
 * writes.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class NotificationStorIOSQLiteGetResolver extends DefaultGetResolver<Notification> {

    @Override public Notification mapFromCursor(Cursor cursor) {
        Notification object = new Notification();
        object.type = cursor.getString(cursor.getColumnIndex("notification_type"));
        object.post_id = cursor.getLong(cursor.getColumnIndex("notification_post_id"));
        object.cover_photo_url = cursor.getString(cursor.getColumnIndex("notification_cover_photo_url"));
        object.created_at = cursor.getString(cursor.getColumnIndex("notification_created_at"));
        object.internalType = cursor.getInt(cursor.getColumnIndex("notification_internal_type"));
        // The text field is stored in the notification_username column, so it is read back from
        // there.
        object.text = cursor.getString(cursor.getColumnIndex("notification_username"));
        object.original_avatar_url = cursor.getString(cursor.getColumnIndex("notification_original_avatar_url"));
        // The put resolver always writes this column as a number, so no NULL check is made here.
        object.group_id = cursor.getLong(cursor.getColumnIndex("notification_post_group_id"));
        object.id = cursor.getLong(cursor.getColumnIndex("notification__id"));
        object.user_id = cursor.getLong(cursor.getColumnIndex("notification_user_id"));
        object.jobPostId = cursor.getLong(cursor.getColumnIndex("notification_job_post_id"));
        object.reaction_id = cursor.getLong(cursor.getColumnIndex("notification_reaction_id"));
        // nextAfterId stays null when the column is NULL, so hasNextId returns false.
        if (!cursor.isNull(cursor.getColumnIndex("notification_next_after_id"))) {
            object.nextAfterId = cursor.getLong(cursor.getColumnIndex("notification_next_after_id"));
        }
        object.thumb_url = cursor.getString(cursor.getColumnIndex("notification_thumb_url"));
        object.small_avatar_url = cursor.getString(cursor.getColumnIndex("notification_small_avatar_url"));
        return object;
    }
}

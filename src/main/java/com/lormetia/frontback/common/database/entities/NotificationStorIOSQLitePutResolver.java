/*
 * Writes a Notification as a row of the notification table. mapToContentValues copies fifteen
 * fields, and updates match on the pair of internal type and id that the delete resolver also
 * uses. User name, follow state, group name, mention lists and entities are not written.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class NotificationStorIOSQLitePutResolver extends DefaultPutResolver<Notification> {

    @Override
    public ContentValues mapToContentValues(Notification object) {
        // Capacity 15 matches the columns written below.
        ContentValues contentValues = new ContentValues(15);
        contentValues.put("notification_type", object.type);
        contentValues.put("notification_post_id", object.post_id);
        contentValues.put("notification_cover_photo_url", object.cover_photo_url);
        contentValues.put("notification_created_at", object.created_at);
        contentValues.put("notification_internal_type", object.internalType);
        // The text field goes into the notification_username column, and the get resolver reads it
        // back into text.
        contentValues.put("notification_username", object.text);
        contentValues.put("notification_original_avatar_url", object.original_avatar_url);
        contentValues.put("notification_post_group_id", object.group_id);
        contentValues.put("notification__id", object.id);
        contentValues.put("notification_user_id", object.user_id);
        contentValues.put("notification_job_post_id", object.jobPostId);
        contentValues.put("notification_reaction_id", object.reaction_id);
        // nextAfterId is a Long, so null becomes SQL NULL, which the get resolver turns back into
        // null.
        contentValues.put("notification_next_after_id", object.nextAfterId);
        contentValues.put("notification_thumb_url", object.thumb_url);
        contentValues.put("notification_small_avatar_url", object.small_avatar_url);
        return contentValues;
    }

    @Override
    public InsertQuery mapToInsertQuery(Notification object) {
        return InsertQuery.builder()
                .table("notification")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Notification object) {
        // Both values are needed because the same id can have one row per internal type; matching
        // on id alone would update all of them.
        return UpdateQuery.builder()
                .table("notification")
                .where("notification_internal_type = ? AND notification__id = ?")
                .whereArgs(new Number[]{object.internalType, object.id})
                .build();
    }

}

/*
 * Builds a Mention from the current cursor row of the mention table, reading the same eight
 * columns the put resolver writes.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class MentionStorIOSQLiteGetResolver extends DefaultGetResolver<Mention> {

    @Override public Mention mapFromCursor(Cursor cursor) {
        Mention object = new Mention();
        // A NULL group column leaves group_id at its -1 default instead of reading a number.
        if (!cursor.isNull(cursor.getColumnIndex("mention_group_id"))) {
            object.group_id = cursor.getLong(cursor.getColumnIndex("mention_group_id"));
        }
        object.username = cursor.getString(cursor.getColumnIndex("mention_username"));
        object.postId = cursor.getLong(cursor.getColumnIndex("mention_post_id"));
        object.reactionId = cursor.getLong(cursor.getColumnIndex("mention_reaction_id"));
        object.internal_id = cursor.getLong(cursor.getColumnIndex("mention__id"));
        object.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("mention_updated_at_local"));
        object.notificationId = cursor.getLong(cursor.getColumnIndex("mention_notification_id"));
        object.id = cursor.getLong(cursor.getColumnIndex("mention_mention_id"));
        // offset and nicknames have no column, so a Mention read here has null offsets, and
        // getOffsetstart and getOffsetend return 0.
        return object;
    }
}

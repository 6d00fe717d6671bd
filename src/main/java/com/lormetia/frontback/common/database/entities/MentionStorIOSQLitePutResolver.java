/*
 * Writes a Mention as a row of the mention table. mapToContentValues supplies eight columns, and
 * updates match rows by mention__id, the same key the delete resolver uses.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class MentionStorIOSQLitePutResolver extends DefaultPutResolver<Mention> {

    @Override
    public ContentValues mapToContentValues(Mention object) {
        // Capacity 8 matches the eight columns below; offset and nicknames are not stored.
        ContentValues contentValues = new ContentValues(8);
        // group_id is a Long, so a null value is written as SQL NULL.
        contentValues.put("mention_group_id", object.group_id);
        contentValues.put("mention_username", object.username);
        contentValues.put("mention_post_id", object.postId);
        contentValues.put("mention_reaction_id", object.reactionId);
        contentValues.put("mention__id", object.internal_id);
        contentValues.put("mention_updated_at_local", object.updatedAtLocal);
        contentValues.put("mention_notification_id", object.notificationId);
        contentValues.put("mention_mention_id", object.id);
        return contentValues;
    }

    @Override
    public InsertQuery mapToInsertQuery(Mention object) {
        return InsertQuery.builder()
                .table("mention")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Mention object) {
        // internal_id identifies the row, so two mentions with equal id but different internal_id
        // are kept as separate rows.
        return UpdateQuery.builder()
                .table("mention")
                .where("mention__id = ?")
                .whereArgs(new Long[]{object.internal_id})
                .build();
    }

}

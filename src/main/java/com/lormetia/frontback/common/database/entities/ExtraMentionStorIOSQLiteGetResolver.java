/*
 * Rebuilds an ExtraMention from the current row of a StorIO cursor, looking up each column by
 * name.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class ExtraMentionStorIOSQLiteGetResolver extends DefaultGetResolver<ExtraMention> {

    @Override
    public ExtraMention mapFromCursor(Cursor cursor) {
        ExtraMention extraMention = new ExtraMention();
        // offset is not read, so mentions built here keep a null offset and report both positions
        // as 0.
        extraMention.postGroupId = cursor.getLong(cursor.getColumnIndex("extra_mention_post_group_id"));
        extraMention.notificationId = cursor.getLong(cursor.getColumnIndex("extra_mention_notification_id"));
        extraMention.postId = cursor.getLong(cursor.getColumnIndex("extra_mention_post_id"));
        extraMention.internal_id = cursor.getLong(cursor.getColumnIndex("extra_mention__id"));
        extraMention.reactionId = cursor.getLong(cursor.getColumnIndex("extra_mention_reaction_id"));
        extraMention.type = cursor.getString(cursor.getColumnIndex("extra_mention_type"));
        extraMention.name = cursor.getString(cursor.getColumnIndex("extra_mention_name"));
        extraMention.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("extra_mention_updated_at_local"));
        // The mentioned entity's id comes from its own column, separate from the row key read into
        // internal_id above.
        extraMention.id = cursor.getLong(cursor.getColumnIndex("extra_mention_mention_id"));
        return extraMention;
    }
}

package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.f.a.c.b.e.a_2;
import com.f.a.c.c.b_2;
import com.f.a.c.c.e_2;

public class MentionStorIOSQLitePutResolver extends a_2<Mention> {

    @Override
    public ContentValues mapToContentValues(Mention object) {
        // Eight columns. Offset and nicknames are not stored and do not survive a round trip
        // through the table.
        ContentValues contentValues = new ContentValues(8);
        // A null group_id is written as SQL NULL, and the default -1 is written as -1.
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
    public b_2 mapToInsertQuery(Mention object) {
        return b_2.c()
                .a("mention")
                .a();
    }

    /**
     * Updates match mention__id, the same key the delete resolver uses.
     */
    @Override
    public e_2 mapToUpdateQuery(Mention object) {
        return e_2.d()
                .a("mention")
                .a("mention__id = ?")
                .a(new Long[]{object.internal_id})
                .a();
    }

}

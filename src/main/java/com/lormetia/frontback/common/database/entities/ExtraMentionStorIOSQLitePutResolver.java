package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.f.a.c.b.e.a_2;
import com.f.a.c.c.b_2;
import com.f.a.c.c.e_2;

/**
 * Maps ExtraMention objects to rows of the extra_mention table.
 */
public class ExtraMentionStorIOSQLitePutResolver extends a_2<ExtraMention> {

    @Override
    public @NonNull b_2 mapToInsertQuery(@NonNull ExtraMention object) {
        return b_2.c()
                .a("extra_mention")
                .a();
    }

    @Override
    public @NonNull e_2 mapToUpdateQuery(@NonNull ExtraMention object) {
        // Updates find the row by extra_mention__id, so internal_id must still hold the value it
        // was stored with.
        return e_2.d()
                .a("extra_mention")
                .a("extra_mention__id = ?")
                .a(object.internal_id)
                .a();
    }

    @Override
    public @NonNull ContentValues mapToContentValues(@NonNull ExtraMention object) {
        // Nine columns are put below, which matches this initial capacity.
        ContentValues contentValues = new ContentValues(9);

        contentValues.put("extra_mention_post_group_id", object.postGroupId);
        contentValues.put("extra_mention_notification_id", object.notificationId);
        contentValues.put("extra_mention_post_id", object.postId);
        contentValues.put("extra_mention__id", object.internal_id);
        contentValues.put("extra_mention_reaction_id", object.reactionId);
        contentValues.put("extra_mention_type", object.type);
        contentValues.put("extra_mention_name", object.name);

        contentValues.put("extra_mention_updated_at_local", object.updatedAtLocal);
        contentValues.put("extra_mention_mention_id", object.id);

        return contentValues;
    }
}

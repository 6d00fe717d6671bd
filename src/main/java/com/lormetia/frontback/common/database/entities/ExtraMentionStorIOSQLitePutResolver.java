/*
 * Maps ExtraMention objects to rows of the extra_mention table for StorIO puts. An update query
 * keyed on extra_mention__id, an insert query and the column values are built here. StorIO's
 * default put picks the update or the insert by checking for a row that matches the update's where
 * clause.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ExtraMentionStorIOSQLitePutResolver extends DefaultPutResolver<ExtraMention> {

    @Override
    public @NonNull InsertQuery mapToInsertQuery(@NonNull ExtraMention object) {
        // The insert names only the table; the columns and values all come from
        // mapToContentValues.
        return InsertQuery.builder()
                .table("extra_mention")
                .build();
    }

    @Override
    public @NonNull UpdateQuery mapToUpdateQuery(@NonNull ExtraMention object) {
        // Rows are matched by internal_id in the extra_mention__id column, so an object whose
        // internal_id equals an existing row's id is updated rather than inserted.
        return UpdateQuery.builder()
                .table("extra_mention")
                .where("extra_mention__id = ?")
                .whereArgs(object.internal_id)
                .build();
    }

    @Override
    public @NonNull ContentValues mapToContentValues(@NonNull ExtraMention object) {
        // The capacity of 9 equals the number of columns put below.
        ContentValues contentValues = new ContentValues(9);

        contentValues.put("extra_mention_post_group_id", object.postGroupId);
        contentValues.put("extra_mention_notification_id", object.notificationId);
        contentValues.put("extra_mention_post_id", object.postId);
        // The row key is part of the values, so an update writes the same id back into the row it
        // matched.
        contentValues.put("extra_mention__id", object.internal_id);
        contentValues.put("extra_mention_reaction_id", object.reactionId);
        contentValues.put("extra_mention_type", object.type);
        contentValues.put("extra_mention_name", object.name);

        contentValues.put("extra_mention_updated_at_local", object.updatedAtLocal);
        // The object's id field goes to extra_mention_mention_id, not to the row key column.
        contentValues.put("extra_mention_mention_id", object.id);

        return contentValues;
    }
}

/*
 * Writes ExtraPostJob objects to the extra_post_job table through StorIO puts. The update query
 * targets the row whose extra_post_job__id equals the object's id. The insert targets the same
 * table, and mapToContentValues supplies the eight columns that the get resolver reads back.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ExtraPostJobStorIOSQLitePutResolver extends DefaultPutResolver<ExtraPostJob> {

    @Override
    public @NonNull InsertQuery mapToInsertQuery(@NonNull ExtraPostJob object) {
        // No columns are named here; StorIO inserts the values from mapToContentValues.
        return InsertQuery.builder()
                .table("extra_post_job")
                .build();
    }

    @Override
    public @NonNull UpdateQuery mapToUpdateQuery(@NonNull ExtraPostJob object) {
        // The row key comes from the object's id, so a put of an object read from the table
        // updates that same row.
        return UpdateQuery.builder()
                .table("extra_post_job")
                .where("extra_post_job__id = ?")
                .whereArgs(object.id)
                .build();
    }

    @Override
    public @NonNull ContentValues mapToContentValues(@NonNull ExtraPostJob object) {
        // The capacity of 8 equals the number of columns put below.
        ContentValues contentValues = new ContentValues(8);

        // Android binds a Boolean as integer 1 or 0, which is the form the get resolver compares
        // against 1.
        contentValues.put("extra_post_job_blocking", object.blocking);
        contentValues.put("extra_post_job_created_at", object.createdAt);
        contentValues.put("extra_post_job_post_job_id", object.post_job_id);
        contentValues.put("extra_post_job_file_name", object.fileName);
        contentValues.put("extra_post_job_type", object.type);
        contentValues.put("extra_post_job_amazon_id", object.amazonId);
        // The id is included among the values, so the key column is written on inserts and
        // rewritten on updates.
        contentValues.put("extra_post_job__id", object.id);
        contentValues.put("extra_post_job_state", object.state);

        return contentValues;
    }
}

/*
 * Rebuilds an ExtraPostJob from the current row of an extra_post_job cursor. Each field is read by
 * column name, so the column order of the query does not matter.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class ExtraPostJobStorIOSQLiteGetResolver extends DefaultGetResolver<ExtraPostJob> {

    @NonNull
    @Override
    public ExtraPostJob mapFromCursor(@NonNull Cursor cursor) {
        ExtraPostJob object = new ExtraPostJob();
        // Only a stored value of 1 gives true; 0 or any other integer reads as false.
        object.blocking = cursor.getInt(cursor.getColumnIndex("extra_post_job_blocking")) == 1;
        object.createdAt = cursor.getLong(cursor.getColumnIndex("extra_post_job_created_at"));
        object.post_job_id = cursor.getLong(cursor.getColumnIndex("extra_post_job_post_job_id"));
        object.fileName = cursor.getString(cursor.getColumnIndex("extra_post_job_file_name"));
        object.type = cursor.getInt(cursor.getColumnIndex("extra_post_job_type"));
        object.amazonId = cursor.getString(cursor.getColumnIndex("extra_post_job_amazon_id"));

        // The id is assigned only when the column is non-null, because getLong would turn NULL
        // into 0. A missing key therefore keeps the field null.
        if (!cursor.isNull(cursor.getColumnIndex("extra_post_job__id"))) {
            object.id = cursor.getLong(cursor.getColumnIndex("extra_post_job__id"));
        }

        // A NULL state column yields null here and replaces the PENDING default set by the
        // constructor.
        object.state = cursor.getString(cursor.getColumnIndex("extra_post_job_state"));

        return object;
    }
}

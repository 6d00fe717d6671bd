package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.f.a.c.b.e.a_2;
import com.f.a.c.c.b_2;
import com.f.a.c.c.e_2;

public class ExtraPostJobStorIOSQLitePutResolver extends a_2<ExtraPostJob> {

    @Override
    public @NonNull b_2 mapToInsertQuery(@NonNull ExtraPostJob object) {
        return b_2.c()
                .a("extra_post_job")
                .a();
    }

    @Override
    public @NonNull e_2 mapToUpdateQuery(@NonNull ExtraPostJob object) {
        // Updates key on extra_post_job__id, the same column the delete resolver uses.
        return e_2.d()
                .a("extra_post_job")
                .a("extra_post_job__id = ?")
                .a(object.id)
                .a();
    }

    @Override
    public @NonNull ContentValues mapToContentValues(@NonNull ExtraPostJob object) {
        ContentValues contentValues = new ContentValues(8);

        // The boolean is stored so that the get resolver's "== 1" check reads it back.
        contentValues.put("extra_post_job_blocking", object.blocking);
        contentValues.put("extra_post_job_created_at", object.createdAt);
        contentValues.put("extra_post_job_post_job_id", object.post_job_id);
        contentValues.put("extra_post_job_file_name", object.fileName);
        contentValues.put("extra_post_job_type", object.type);
        contentValues.put("extra_post_job_amazon_id", object.amazonId);
        // Before the first insert, id may be null, and it is then written as NULL.
        contentValues.put("extra_post_job__id", object.id);
        contentValues.put("extra_post_job_state", object.state);

        return contentValues;
    }
}

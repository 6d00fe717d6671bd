/*
 * Adjusts the generated content values for a post job. It drops the id and canceled columns, and
 * when a Post is attached it writes that post's id and group id into the link columns.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;

import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.PostJobStorIOSQLitePutResolver;

public class PostJobPutResolver extends PostJobStorIOSQLitePutResolver {

    @Override
    public ContentValues mapToContentValues(PostJob object) {
        ContentValues contentValues = super.mapToContentValues(object);
        // The id column is never supplied by this resolver.
        contentValues.remove("post_job__id");

        // Without an attached Post, the link columns keep whatever values the generated mapping
        // put there.
        if (object.getPost() != null) {
            contentValues.put("post_job_post_id", object.getPost().getId());
            contentValues.put("post_job_post_group_id", object.getPost().getGroup_id());
        }

        // The canceled column is left out, so a put through this resolver does not write
        // post_job_canceled.
        contentValues.remove("post_job_canceled");
        return contentValues;
    }
}

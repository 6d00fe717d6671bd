/*
 * Tells StorIO how to write a PostJob to the post_job table: a plain insert into the table, an
 * update matched on post_job__id, and the column values for both. Each column is taken straight
 * from one package-private field.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class PostJobStorIOSQLitePutResolver extends DefaultPutResolver<PostJob> {
    @Override
    public InsertQuery mapToInsertQuery(PostJob object) {
        return InsertQuery.builder()
                .table("post_job")
                .build();
    }

    /**
     * Matches the row by post_job__id, so a job's id must stay stable for it to update its own
     * row.
     */
    @Override
    public UpdateQuery mapToUpdateQuery(PostJob object) {
        return UpdateQuery.builder()
                .table("post_job")
                .where("post_job__id = ?")
                .whereArgs(new Long[]{object.id})
                .build();
    }

    @Override
    public ContentValues mapToContentValues(PostJob object) {
        // Capacity 30 matches the thirty columns put below.
        ContentValues contentValues = new ContentValues(30);

        // Boolean flags go in as Boolean values, which SQLite stores as 1 or 0; the get resolver
        // compares them with 1.
        contentValues.put("post_job_bottom_video_has_sound", object.bottomHasSound);
        contentValues.put("post_job_post_group_id", object.post_group_id);
        contentValues.put("post_job_amazon_id", object.amazonId);
        contentValues.put("post_job_number_of_try", object.numberOfTry);
        contentValues.put("post_job_hidden_user_mention", object.hiddenUserMention);
        // The id is written as a column value as well, for both insert and update.
        contentValues.put("post_job__id", object.id);
        contentValues.put("post_job_file_name", object.filePath);
        contentValues.put("post_job_facebook", object.facebook);
        contentValues.put("post_job_twitter", object.twitter);
        contentValues.put("post_job_error_message", object.errorMessage);
        contentValues.put("post_job_video_path", object.video_path);
        contentValues.put("post_job_bottom_video_path", object.bottom_video_path);
        contentValues.put("post_job_share_in_public_feed", object.shareInPublicFeed);
        contentValues.put("post_job_preferred_sound_position", object.preferredSoundPosition);
        contentValues.put("post_job_progress", object.progress);
        contentValues.put("post_job_post_id", object.post_id);
        contentValues.put("post_job_created_at", object.createdAt);
        contentValues.put("post_job_bottom_video_filters", object.bottomFilters);
        contentValues.put("post_job_bottom_video_adjustments", object.bottomAdjustments);
        contentValues.put("post_job_top_video_path", object.top_video_path);
        contentValues.put("post_job_bottom_video_treated", object.bottom_video_treated);
        contentValues.put("post_job_tumblr", object.tumblr);
        contentValues.put("post_job_top_video_has_sound", object.topHasSound);
        contentValues.put("post_job_top_video_treated", object.top_video_treated);
        contentValues.put("post_job_video_treated", object.video_treated);
        contentValues.put("post_job_top_video_adjustments", object.topAdjustments);
        contentValues.put("post_job_created_as_anonymous", object.createdAsAnonymous);
        contentValues.put("post_job_canceled", object.canceled);
        contentValues.put("post_job_state", object.state);
        contentValues.put("post_job_top_video_filters", object.topFilters);

        // Post, extraPostJobs and saveLocally are not written; only the ids copied by setPost
        // survive a round trip.
        return contentValues;
    }
}

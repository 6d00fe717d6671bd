/*
 * Rebuilds a PostJob from one post_job cursor row, column by column, assigning the package-private
 * fields directly.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class PostJobStorIOSQLiteGetResolver extends DefaultGetResolver<PostJob> {
    @Override
    public PostJob mapFromCursor(Cursor cursor) {
        // Starting from the no-argument constructor sets its defaults first; the stored values for
        // state, createdAt, progress and numberOfTry then replace them.
        PostJob object = new PostJob();

        // SQLite keeps booleans as integers, and only 1 reads as true; the put resolver stores
        // true flags as 1.
        object.bottomHasSound = cursor.getInt(cursor.getColumnIndex("post_job_bottom_video_has_sound")) == 1;
        object.post_group_id = cursor.getLong(cursor.getColumnIndex("post_job_post_group_id"));
        object.amazonId = cursor.getString(cursor.getColumnIndex("post_job_amazon_id"));
        object.numberOfTry = cursor.getLong(cursor.getColumnIndex("post_job_number_of_try"));
        object.hiddenUserMention = cursor.getString(cursor.getColumnIndex("post_job_hidden_user_mention"));
        object.id = cursor.getLong(cursor.getColumnIndex("post_job__id"));
        // The post_job_file_name column holds the full filePath, not only a file name.
        object.filePath = cursor.getString(cursor.getColumnIndex("post_job_file_name"));
        object.facebook = cursor.getInt(cursor.getColumnIndex("post_job_facebook")) == 1;
        object.twitter = cursor.getInt(cursor.getColumnIndex("post_job_twitter")) == 1;
        object.errorMessage = cursor.getString(cursor.getColumnIndex("post_job_error_message"));
        // Path columns are read raw, so multi-path values stay comma-joined until getVideoPaths
        // and its siblings split them.
        object.video_path = cursor.getString(cursor.getColumnIndex("post_job_video_path"));
        object.bottom_video_path = cursor.getString(cursor.getColumnIndex("post_job_bottom_video_path"));
        object.shareInPublicFeed = cursor.getInt(cursor.getColumnIndex("post_job_share_in_public_feed")) == 1;
        object.preferredSoundPosition = cursor.getString(cursor.getColumnIndex("post_job_preferred_sound_position"));
        object.progress = cursor.getInt(cursor.getColumnIndex("post_job_progress"));
        object.post_id = cursor.getLong(cursor.getColumnIndex("post_job_post_id"));
        object.createdAt = cursor.getLong(cursor.getColumnIndex("post_job_created_at"));
        // Filters and adjustments stay in their stored text forms and are decoded only by the
        // PostJob getters.
        object.bottomFilters = cursor.getString(cursor.getColumnIndex("post_job_bottom_video_filters"));
        object.bottomAdjustments = cursor.getString(cursor.getColumnIndex("post_job_bottom_video_adjustments"));
        object.top_video_path = cursor.getString(cursor.getColumnIndex("post_job_top_video_path"));
        object.bottom_video_treated = cursor.getInt(cursor.getColumnIndex("post_job_bottom_video_treated")) == 1;
        object.tumblr = cursor.getString(cursor.getColumnIndex("post_job_tumblr"));
        object.topHasSound = cursor.getInt(cursor.getColumnIndex("post_job_top_video_has_sound")) == 1;
        object.top_video_treated = cursor.getInt(cursor.getColumnIndex("post_job_top_video_treated")) == 1;
        object.video_treated = cursor.getInt(cursor.getColumnIndex("post_job_video_treated")) == 1;
        object.topAdjustments = cursor.getString(cursor.getColumnIndex("post_job_top_video_adjustments"));
        object.createdAsAnonymous = cursor.getInt(cursor.getColumnIndex("post_job_created_as_anonymous")) == 1;
        object.canceled = cursor.getInt(cursor.getColumnIndex("post_job_canceled")) == 1;
        object.state = cursor.getString(cursor.getColumnIndex("post_job_state"));
        object.topFilters = cursor.getString(cursor.getColumnIndex("post_job_top_video_filters"));
        // The Post, the extra jobs and the save-locally flag have no column, so a loaded job has a
        // null post, no extra jobs and saveLocally false.
        return object;
    }
}

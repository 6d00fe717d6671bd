/*
 * Supplies StorIO with the queries and values for saving a Post into the post table. StorIO's
 * default put uses the where clause of mapToUpdateQuery to check whether a matching row exists. It
 * then updates that row or inserts through mapToInsertQuery, writing the ContentValues from
 * mapToContentValues in both cases.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class PostStorIOSQLitePutResolver extends DefaultPutResolver<Post> {

    @Override
    public InsertQuery mapToInsertQuery(final Post object) {
        // Only the table is named; every column, including post__id and post_group_id, comes from
        // mapToContentValues.
        return InsertQuery.builder()
                .table("post")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(final Post object) {
        // A post is identified by its group and id together, so the same id under two group ids
        // gives two separate rows.
        return UpdateQuery.builder()
                .table("post")
                .where("post_group_id = ? AND post__id = ?")
                .whereArgs(object.group_id,object.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(final Post object) {
        // Capacity 47 equals the number of put calls below, one per column that
        // PostStorIOSQLiteGetResolver reads back.
        ContentValues contentValues = new ContentValues(47);

        // Booleans go in as Boolean values, which SQLite stores as 1 or 0; the get resolver turns
        // them back by comparing with 1.
        contentValues.put("post_world_feed",object.world_feed);
        contentValues.put("post_top_video_url",object.top_video_url);
        // When a field such as latitude or a linked id holds null, ContentValues stores SQL NULL,
        // the case the get resolver's isNull checks handle.
        contentValues.put("post_latitude",object.latitude);
        contentValues.put("post_linked_group_id",object.linked_group_id);
        contentValues.put("post_combo_feed_main_reason",object.combofeed_main_reason);
        contentValues.put("post_combo_feed_main_reason_time",object.combofeed_main_reason_time);
        contentValues.put("post_original_avatar_url",object.original_avatar_url);
        contentValues.put("post_combo_feed_main_reason_user_id",object.combofeed_main_reason_user_id);
        contentValues.put("post_updated_at_local",object.updatedAtLocal);
        contentValues.put("post_postal_code_string",object.postal_code);
        contentValues.put("post_permalink",object.permalink);
        contentValues.put("post_last_reactions",object.last_reactions);
        contentValues.put("post_linked_public_post_id",object.linked_public_post_id);
        contentValues.put("post_user_id",object.user_id);
        contentValues.put("post_address",object.address);
        contentValues.put("post_action_key",object.action_key);
        contentValues.put("post_last_seen",object.last_seen);
        contentValues.put("post_venue_name",object.venue_name);
        contentValues.put("post_reactions_count",object.reactions_count);
        contentValues.put("post_caption",object.caption);
        contentValues.put("post_linked_group_post_id",object.linked_group_post_id);
        contentValues.put("post_foursquare_venue_id",object.foursquare_venue_id);
        contentValues.put("post_longitude",object.longitude);
        contentValues.put("post_thumb_url",object.ms_thumb_url);
        contentValues.put("post_group_id",object.group_id);
        contentValues.put("post_bottom_video_url",object.bottom_video_url);
        contentValues.put("post_created_at",object.created_at);
        contentValues.put("post_action_url",object.action_url);
        contentValues.put("post_likes_count",object.likes_count);
        contentValues.put("post_reactions_thumb_url",object.reactions_thumb_url);
        contentValues.put("post_city",object.city);
        contentValues.put("post_action_text",object.action_text);
        contentValues.put("post_country_code",object.country_code);
        contentValues.put("post_staff_pick",object.staff_pick);
        contentValues.put("post_video_url",object.video_url);
        contentValues.put("post_url",object.url);
        contentValues.put("post_nsfw",object.nsfw);
        // The key columns are written along with the rest, so an update rewrites them with the
        // same values its where clause matched.
        contentValues.put("post__id",object.id);
        contentValues.put("post_nsfw_viewed",object.nsfw_viewed);
        contentValues.put("post_has_liked",object.has_liked);
        contentValues.put("post_action_id",object.action_id);
        contentValues.put("post_is_private",object.is_private);
        contentValues.put("post_username",object.username);
        contentValues.put("post_followers_only",object.followers_only);
        contentValues.put("post_order_id",object.order_id);
        contentValues.put("post_country",object.country);
        contentValues.put("post_switched",object.switched);

        return contentValues;
    }
}

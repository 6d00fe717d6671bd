/*
 * Builds a Reaction from the current row of a reaction-table cursor, copying each
 * reaction_-prefixed column into the matching package-private field. The user id, coordinates and
 * paging ids are read only when the column is not NULL; otherwise the boxed field stays null.
 * Tags, user mentions, selection and rowId are not read and stay at their defaults.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class ReactionStorIOSQLiteGetResolver extends DefaultGetResolver<Reaction> {

    @Override
    public Reaction mapFromCursor(Cursor cursor) {
        Reaction reaction = new Reaction();
        reaction.post_id = cursor.getLong(cursor.getColumnIndex("reaction_post_id"));
        // The reaction's text is stored under reaction_primary_text.
        reaction.text = cursor.getString(cursor.getColumnIndex("reaction_primary_text"));
        reaction.url = cursor.getString(cursor.getColumnIndex("reaction_url"));
        reaction.client_uid = cursor.getString(cursor.getColumnIndex("reaction_client_uid"));
        if (!cursor.isNull(cursor.getColumnIndex("reaction_user_id"))) {
            reaction.user_id = cursor.getLong(cursor.getColumnIndex("reaction_user_id"));
        }
        reaction.video_url = cursor.getString(cursor.getColumnIndex("reaction_video_url"));
        if (!cursor.isNull(cursor.getColumnIndex("reaction_longitude"))) {
            reaction.longitude = cursor.getDouble(cursor.getColumnIndex("reaction_longitude"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("reaction_next_after_id"))) {
            reaction.nextAfterId = cursor.getLong(cursor.getColumnIndex("reaction_next_after_id"));
        }
        // A flag is true only when the stored integer is exactly 1.
        reaction.is_private = cursor.getInt(cursor.getColumnIndex("reaction_is_private")) == 1;
        reaction.destroyed = cursor.getInt(cursor.getColumnIndex("reaction_destroyed")) == 1;
        reaction.city = cursor.getString(cursor.getColumnIndex("reaction_city"));
        reaction.country = cursor.getString(cursor.getColumnIndex("reaction_country"));
        // Overwrites the -1 default that new Reaction() sets.
        reaction.group_id = cursor.getLong(cursor.getColumnIndex("reaction_group_id"));
        reaction.username = cursor.getString(cursor.getColumnIndex("reaction_username"));
        // reaction__id, with a double underscore, holds the id the delete resolver matches on
        // together with post and group id.
        reaction.id = cursor.getLong(cursor.getColumnIndex("reaction__id"));
        reaction.original_avatar_url = cursor.getString(cursor.getColumnIndex("reaction_original_avatar_url"));
        if (!cursor.isNull(cursor.getColumnIndex("reaction_latitude"))) {
            reaction.latitude = cursor.getDouble(cursor.getColumnIndex("reaction_latitude"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("reaction_next_before_id"))) {
            reaction.nextBeforeId = cursor.getLong(cursor.getColumnIndex("reaction_next_before_id"));
        }

        reaction.created_at = cursor.getString(cursor.getColumnIndex("reaction_created_at"));
        // An integer matching a SendStatus constant, kept in the table even though the Parcel form
        // of Reaction leaves it out.
        reaction.sendStatus = cursor.getInt(cursor.getColumnIndex("reaction_send_status"));
        reaction.small_thumb_url = cursor.getString(cursor.getColumnIndex("reaction_small_thumb_url"));
        reaction.country_code = cursor.getString(cursor.getColumnIndex("reaction_country_code"));

        return reaction;
    }
}

/*
 * Turns one row of the tag table into a Hashtag, copying the ids, text, thumbnail URL and the
 * owning post and reaction. The offset range is not in these columns, so it stays null until it is
 * set.
 */
package com.lormetia.frontback.common.database.entities;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class HashtagStorIOSQLiteGetResolver extends DefaultGetResolver<Hashtag> {

    @Override
    public Hashtag mapFromCursor(Cursor cursor) {
        Hashtag hashtag = new Hashtag();
        hashtag.reactionId = cursor.getLong(cursor.getColumnIndex("tag_reaction_id"));
        hashtag.id = cursor.getLong(cursor.getColumnIndex("tag_tag_id"));
        hashtag.tagging_id = cursor.getLong(cursor.getColumnIndex("tag__id"));
        // A NULL group leaves group_id at its default of -1 rather than null.
        if (!cursor.isNull(cursor.getColumnIndex("tag_group_id")))
            hashtag.group_id = cursor.getLong(cursor.getColumnIndex("tag_group_id"));
        hashtag.text = cursor.getString(cursor.getColumnIndex("tag_text"));
        hashtag.thumb_url = cursor.getString(cursor.getColumnIndex("tag_thumb_url"));
        hashtag.postId = cursor.getLong(cursor.getColumnIndex("tag_post_id"));
        return hashtag;
    }
}

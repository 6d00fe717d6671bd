/*
 * Stores a Hashtag in the tag table as seven columns; StorIO's DefaultPutResolver updates the row
 * whose tag__id equals tagging_id when one exists and inserts otherwise.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class HashtagStorIOSQLitePutResolver extends DefaultPutResolver<Hashtag> {

    @Override
    public InsertQuery mapToInsertQuery(Hashtag object) {
        return InsertQuery.builder()
                .table("tag")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Hashtag object) {
        return UpdateQuery.builder()
                .table("tag")
                .where("tag__id = ?")
                .whereArgs(object.tagging_id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Hashtag object) {
        // Seven entries follow, one per column, and offset is not among them.
        ContentValues contentValues = new ContentValues(7);
        contentValues.put("tag_reaction_id", object.reactionId);
        contentValues.put("tag_tag_id", object.id);
        contentValues.put("tag__id", object.tagging_id);
        // A null group_id is stored as NULL, which the get resolver reads back as -1, so after a
        // round trip null and -1 look the same.
        contentValues.put("tag_group_id", object.group_id);
        contentValues.put("tag_text", object.text);
        contentValues.put("tag_thumb_url", object.thumb_url);
        contentValues.put("tag_post_id", object.postId);
        return contentValues;
    }
}

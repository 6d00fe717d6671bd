/*
 * Maps a Reaction onto StorIO's put operation for the reaction table. Inserts name only the table.
 * Updates target the single row whose post id, group id and id all match. Both take their column
 * values from mapToContentValues.
 */
package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ReactionStorIOSQLitePutResolver extends DefaultPutResolver<Reaction> {
	@Override
	public InsertQuery mapToInsertQuery(Reaction reaction) {
		return InsertQuery.builder()
				.table("reaction")
				.build();
	}

	@Override
	public UpdateQuery mapToUpdateQuery(Reaction reaction) {
		// The three placeholders bind in order to post_id, group_id and id, so a row matches only
		// when all three columns are equal. The column names here must stay identical to the keys
		// put in mapToContentValues.
		return UpdateQuery.builder()
				.table("reaction")
				.where("reaction_post_id = ? AND reaction_group_id = ? AND reaction__id = ?")
				.whereArgs(reaction.post_id, reaction.group_id, reaction.id)
				.build();
	}

	@Override
	public ContentValues mapToContentValues(Reaction object) {
		// The initial capacity of 22 equals the number of columns put below. Adding a column
		// without raising it only lets the map grow.
		ContentValues contentValues = new ContentValues(22);

		contentValues.put("reaction_post_id", object.post_id);
		contentValues.put("reaction_primary_text", object.text);
		contentValues.put("reaction_url", object.url);
		contentValues.put("reaction_client_uid", object.client_uid);
		contentValues.put("reaction_user_id", object.user_id);
		contentValues.put("reaction_video_url", object.video_url);
		contentValues.put("reaction_longitude", object.longitude);
		contentValues.put("reaction_next_after_id", object.nextAfterId);
		contentValues.put("reaction_is_private", object.is_private);
		contentValues.put("reaction_destroyed", object.destroyed);
		contentValues.put("reaction_city", object.city);
		contentValues.put("reaction_country", object.country);
		// The key columns are written too, so an insert creates the row with the same key that
		// later updates look up.
		contentValues.put("reaction_group_id", object.group_id);
		contentValues.put("reaction_username", object.username);
		contentValues.put("reaction__id", object.id);
		contentValues.put("reaction_original_avatar_url", object.original_avatar_url);
		contentValues.put("reaction_latitude", object.latitude);
		contentValues.put("reaction_next_before_id", object.nextBeforeId);
		contentValues.put("reaction_created_at", object.created_at);
		contentValues.put("reaction_send_status", object.sendStatus);
		contentValues.put("reaction_small_thumb_url", object.small_thumb_url);
		contentValues.put("reaction_country_code", object.country_code);

		return contentValues;
	}

}

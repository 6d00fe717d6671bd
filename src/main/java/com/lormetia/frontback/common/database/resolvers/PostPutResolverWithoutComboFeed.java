/*
 * Writes a Post like PostPutResolver but removes the three combo feed reason columns from the
 * values.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Post;

/**
 * Puts a post without touching its combo feed reason columns.
 */
public class PostPutResolverWithoutComboFeed extends PostPutResolver {

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Post object) {
        ContentValues contentValues = super.mapToContentValues(object);

        // Because these keys are removed, an update keeps whatever reason values are already
        // stored and an insert uses the table defaults.
        contentValues.remove("post_combo_feed_main_reason");
        contentValues.remove("post_combo_feed_main_reason_user_id");
        contentValues.remove("post_combo_feed_main_reason_time");

        return contentValues;
    }
}

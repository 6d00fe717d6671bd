/*
 * Maps a CompactUser to the column values a put writes: id, username, name, email, three avatar
 * URLs and the following flag. Columns left out of this map, such as the blocking flag or
 * followers count, are not in the update, so an update through this resolver leaves their stored
 * values unchanged.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLitePutResolver;

public class CompactUserAllFieldsPutResolver extends CompactUserStorIOSQLitePutResolver {
    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull CompactUser object) {
        ContentValues contentValues = new ContentValues(7);

        contentValues.put("user__id", object.getId());
        contentValues.put("user_username", object.getUsername());
        contentValues.put("user_name", object.getName());
        contentValues.put("user_email", object.getEmail());
        contentValues.put("user_medium_avatar_url", object.getMedium_avatar_url());
        contentValues.put("user_small_avatar_url", object.getSmall_avatar_url());
        contentValues.put("user_original_avatar_url", object.getOriginal_avatar_url());
        // NotificationGetResolver reads this column back as an int and treats only 1 as following.
        contentValues.put("user_is_following", object.is_following());

        return contentValues;
    }
}

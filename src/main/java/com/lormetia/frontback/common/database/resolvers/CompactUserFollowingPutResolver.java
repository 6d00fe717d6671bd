/*
 * Writes a CompactUser's following state and followers count, plus its id. An update therefore
 * changes only those two values. An insert creates a row whose other columns take their table
 * defaults.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class CompactUserFollowingPutResolver extends CompactUserStorIOSQLitePutResolver {
    /**
     * Returns the generated insert query unchanged. The update override below does the same, so
     * only the column map differs from the base resolver.
     */
    @NonNull
    @Override
    public InsertQuery mapToInsertQuery(@NonNull CompactUser object) {
        return super.mapToInsertQuery(object);
    }

    @NonNull
    @Override
    public UpdateQuery mapToUpdateQuery(@NonNull CompactUser object) {
        return super.mapToUpdateQuery(object);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull CompactUser object) {
        // minimalist content values
        ContentValues contentValues = new ContentValues(3);

        // Both values are stored together, so a put through this resolver keeps the flag and the
        // count in step.
        contentValues.put("user__id", object.getId());
        contentValues.put("user_is_following", object.is_following());
        contentValues.put("user_followers_count", object.getFollowers_count());

        return contentValues;
    }
}

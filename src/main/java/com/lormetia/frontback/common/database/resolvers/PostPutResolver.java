/*
 * Writes posts through the generated resolver but leaves out three locally kept columns: last
 * seen, last reactions and whether NSFW content was viewed.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class PostPutResolver extends PostStorIOSQLitePutResolver {

    /**
     * These insert and update overrides only delegate to the generated parent.
     */
    @NonNull @Override
    public InsertQuery mapToInsertQuery(@NonNull Post object) {
        return super.mapToInsertQuery(object);
    }

    @NonNull @Override
    public UpdateQuery mapToUpdateQuery(@NonNull Post object) {
        return super.mapToUpdateQuery(object);
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull Post object) {
        ContentValues values = super.mapToContentValues(object);

        // Without these keys an update does not overwrite the stored values, and an insert does
        // not supply them.
        values.remove("post_last_seen");
        values.remove("post_last_reactions");
        values.remove("post_nsfw_viewed");

        return values;

    }

}

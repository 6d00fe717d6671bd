package com.lormetia.frontback.common.database.entities;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.f.a.c.b.e.a_2;
import com.f.a.c.c.b_2;
import com.f.a.c.c.e_2;

public class FeedPostStorIOSQLitePutResolver extends a_2<FeedPost> {

    @NonNull
    @Override
    public b_2 mapToInsertQuery(@NonNull FeedPost object) {
        return b_2.c()
                .a("feed_post")
                .a();
    }

    @NonNull
    @Override
    public e_2 mapToUpdateQuery(@NonNull FeedPost object) {
        // This uses the same three-column key as the delete resolver. All three fields must be
        // unchanged since the insert for the update to find its row.
        return e_2.d()
                .a("feed_post")
                .a("feed_post_post_id = ? AND feed_post_feed_identifier = ? AND feed_post_feed_type = ?")
                .a(object.postId, object.feedIdentifier, object.feedType)
                .a();
    }

    @NonNull
    @Override
    public ContentValues mapToContentValues(@NonNull FeedPost object) {
        ContentValues contentValues = new ContentValues(7);

        contentValues.put("feed_post_post_id", object.postId);
        contentValues.put("feed_post_order_id", object.orderId);
        contentValues.put("feed_post_feed_identifier", object.feedIdentifier);
        // A null value is written as NULL and read back as null, so hasNextId gives the same
        // answer after storage.
        contentValues.put("feed_post_next_before_id", object.nextBeforeId);
        contentValues.put("feed_post_feed_type", object.feedType);
        contentValues.put("feed_post_folder_id", object.folder_id);
        contentValues.put("feed_post_updated_at_local", object.updatedAtLocal);

        return contentValues;
    }
}

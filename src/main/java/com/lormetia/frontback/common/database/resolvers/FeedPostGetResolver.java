/*
 * Maps a feed row to a FeedPost and embeds the Post read from the same cursor row. It also fills a
 * paging id and a post count from aggregate columns when the query supplies them. The StorIOSQLite
 * instance is kept per thread: performGet stores it before the query runs, and mapFromCursor reads
 * it to build the nested PostGetResolver.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.FeedPostStorIOSQLiteGetResolver;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

public class FeedPostGetResolver extends FeedPostStorIOSQLiteGetResolver {

    /**
     * Cached across rows and rebuilt only when missing or when hasConnection() reports false.
     */
    private PostGetResolver postResolver;
    /**
     * A ThreadLocal value is visible only to the thread that set it. The constructor's instance
     * therefore reaches only the constructing thread, and every other thread depends on
     * performGet.
     */
    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    public FeedPostGetResolver() {
    }

    public FeedPostGetResolver(@NonNull StorIOSQLite storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public FeedPost mapFromCursor(@NonNull Cursor cursor) {
        FeedPost fp = super.mapFromCursor(cursor);

        if (postResolver == null || !postResolver.hasConnection()) {
            // Takes the StorIOSQLite stored for the current thread, normally the one set by
            // performGet for this same query.
            postResolver = new PostGetResolver(storIO.get());
        }

        // populate the feed post
        if (fp.getNextBeforeId() == null) {
            // The feed's own id takes precedence. The aggregate is used only when that id is null,
            // the column exists and its value is not SQL NULL. For example, a null id with
            // max_next_before_id 42 gives 42.
            int nextBeforeTimeIndex = cursor.getColumnIndex("max_next_before_id");

            if (nextBeforeTimeIndex != -1 && !cursor.isNull(cursor.getColumnIndex("max_next_before_id"))) {
                fp.setNextBeforeId(cursor.getLong(nextBeforeTimeIndex));
            }
        }

        int postsCountIndex = cursor.getColumnIndex("posts_count");

        // posts count, only when the column is present
        if (postsCountIndex > -1) {
            fp.setCount(cursor.getInt(postsCountIndex));
        }

        // add the post
        fp.setPost(postResolver.mapFromCursor(cursor));

        return fp;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO, @NonNull RawQuery rawQuery) {
        // Stored before the query runs, so that mapFromCursor on this thread can issue its nested
        // reads through the same instance.
        this.storIO.set(storIO);
        return storIO.lowLevel().rawQuery(rawQuery);
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO, @NonNull com.pushtorefresh.storio.sqlite.queries.Query query) {
        this.storIO.set(storIO);
        return storIO.lowLevel().query(query);
    }

}

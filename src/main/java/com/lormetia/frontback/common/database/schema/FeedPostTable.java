/*
 * Builds the SQL and StorIO raw queries over feed_post, the link table that places posts into
 * feeds keyed by feed type and feed identifier, optionally grouped into folders. Read queries join
 * feed_post to post on the post id, require the post's group id to match the group id in the
 * FeedParam, and order by order id and then by local update time. Most read queries register
 * observed tables so StorIO re-emits their results on change, and clearNextBeforeIds declares
 * feed_post as affected so those observers fire. The folder migration empties the table before
 * adding its column.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.io.Serializable;

/**
 * Table which manages the relationship between the different feeds and post
 * A post can be in one feed, more feeds or any feed
 */
public class FeedPostTable {

    /**
     * Returns the posts of one folder in one feed, ordered from the highest order id down.
     */
    public static RawQuery selectPostsInFolder(FeedParam param, String folderId) {

        // Arguments bind by position: the group id in the join, then the folder id, the feed type
        // and the identifier.
        String query = "SELECT *, post.rowid" +
                " FROM feed_post INNER JOIN post" +
                " ON (feed_post_post_id = post__id AND post_group_id = ?)" +
                " WHERE feed_post_folder_id = ?" +
                " AND feed_post_feed_type = ?" +
                " AND feed_post_feed_identifier = ?" +
                " ORDER BY feed_post_order_id DESC," +
                " feed_post_updated_at_local DESC";

        // LIMIT -1 sets no upper bound in SQLite, and OFFSET 1 drops the first row, so the result
        // is every post in the folder except the top-ordered one; for example, five matching rows
        // return the second through fifth.
        int offset = 1;
        Object[] whereArgs = {param.getGroupId(), folderId, param.getFeedType(), param.getIdentifier()};
        // Only post is observed, so a change to feed_post alone does not re-run this query.
        return RawQuery.builder().query(query + " LIMIT -1 OFFSET " + offset).args(whereArgs)
                .observesTables("post").build();
    }

    public static RawQuery selectNextPost(FeedParam param, Post post) {
        return selectAdjacentPost(param, post, true);
    }

    public static RawQuery selectPreviousPost(FeedParam param, Post post) {
        return selectAdjacentPost(param, post, false);
    }

    /**
     * Finds the single post beside the given one in order-id terms: for isNext, the smallest order
     * id above the post's; otherwise, the largest one below it. Local update time breaks ties in
     * the same direction. For example, order ids 3, 5 and 8 with a post at 5 give 8 as next and 3
     * as previous. Because the comparison is strict, posts that share the given post's order id
     * are never returned.
     */
    private static RawQuery selectAdjacentPost (FeedParam param, Post post, boolean isNext) {

        String query = "SELECT * FROM feed_post INNER JOIN post" +
                " ON (feed_post_post_id = post__id AND post_group_id = ?)" +
                " WHERE feed_post_feed_type = ?" +
                " AND feed_post_feed_identifier = ?" +
                " AND feed_post_order_id" + (isNext ? " > ?" : " < ?") + " " +
                (isNext ? "ORDER BY feed_post_order_id ASC," +
                        " feed_post_updated_at_local ASC" :
                        "ORDER BY feed_post_order_id DESC," +
                        " feed_post_updated_at_local DESC") +
                " LIMIT 1 OFFSET 0";

        // The order id fills the one placeholder whose operator depends on isNext, so it must stay
        // last to match the query text.
        Object[] whereArgs = {param.getGroupId(), param.getFeedType(),
                param.getIdentifier(), post.getOrder_id()};

        // No observed tables are set, so the result is a one-off read.
        return RawQuery.builder()
                .query(query)
                .args(whereArgs)
                .build();
    }

    /**
     * Always includes nsfw posts and returns ppp rows per page; with isGroup set it returns one
     * row per folder.
     */
    public static RawQuery selectFeedPostsPage(FeedParam inParam,
                                          int page, int ppp, boolean isGroup) {
        return buildFeedPostsQuery(inParam, true, true, page, ppp, isGroup);
    }

    /**
     * Retrieve all the post associated to a certain feed
     */
    public static RawQuery selectFeedPosts(FeedParam inParam, boolean nsfw) {
        // A ppp of 0 leaves out LIMIT entirely, so every matching row comes back, ungrouped.
        return buildFeedPostsQuery(inParam, true, nsfw, 0, 0, false);
    }

    /**
     * Retrieve all the post associated to a certain feed
     */
    public static RawQuery buildFeedPostsQuery(FeedParam inParam, boolean returnAll,
                                          boolean nsfw, int page, int ppp, boolean isGroup) {

        // Specify the columns we want to return using a select all (*) or simply (post_id, next_before_id)
        String columns = returnAll ? "*" : "feed_post_post_id,feed_post_next_before_id";
        // When isGroup is set, rows are grouped by folder: posts_count counts each folder's posts,
        // and max_next_before_id is the largest next_before_id in the folder. HAVING
        // MAX(feed_post_order_id) keeps only folders whose largest order id is neither zero nor
        // null. With ppp above 0, page is zero-based: page 2 with ppp 20 gives LIMIT 20 OFFSET 40.
        String query = "SELECT " + columns
                // Add the COUNT column in order to have the number of posts in each folder
                + (isGroup ? ", COUNT(*) AS posts_count, "
                    + "MAX(feed_post_next_before_id) AS max_next_before_id" : "")
                + ", post.rowid"
                + " FROM feed_post"
                + " INNER JOIN post ON (feed_post_post_id = "
                + "post__id AND post_group_id = ?)"
                + " WHERE feed_post_feed_type = ?"
                + " AND feed_post_feed_identifier = ?"
                + (nsfw? "" : " AND post_nsfw = 0")
                + (isGroup ? " GROUP BY feed_post_folder_id HAVING MAX(feed_post_order_id) " : "")
                + " ORDER BY feed_post_order_id DESC,"
                + " feed_post_updated_at_local DESC"
                + (ppp > 0 ? " LIMIT " + ppp + " OFFSET " + (page * ppp) : "");

        // Three arguments for the three placeholders: the post group id in the join, then the feed
        // type and the feed identifier.
        Object[] whereArgs = {inParam.getGroupId(), inParam.getFeedType(), inParam.getFeedIdentifier()};

        RawQuery feedQuery = RawQuery.builder()
                .query(query).observesTables("feed_post", "post")
                .args(whereArgs)
                .build();

        // Logs the built query at info level on every call.
        timber.log.Timber.i("Query : " + feedQuery.toString());
        return feedQuery;
    }

    /**
     * Clear the next_before_id of the entry of the given post in the given feed
     */
    public static RawQuery clearNextBeforeIds(FeedParam params) {

        // Touches at most one row, because these three columns together form the primary key.
        String whereClause = "UPDATE feed_post SET feed_post_next_before_id = NULL WHERE "
                + "feed_post_post_id = ? "
                + "AND feed_post_feed_type = ? "
                + "AND feed_post_feed_identifier = ?";

        String[] notifyTables = {"feed_post"};

        // affectsTables makes StorIO notify observers of feed_post after the update runs.
        return RawQuery.builder().query(whereClause)
                .args(new Serializable[]{params.getPostId(), params.getFeedType(), params.getIdentifier()})
                .affectsTables(notifyTables).build();
    }

    /**
     * The composite primary key lets a post appear once per feed, and in several feeds at once.
     */
    public static String createTable() {
        return "CREATE TABLE feed_post(" +
                "feed_post_post_id INTEGER NOT NULL, feed_post_feed_type TEXT" +
                " NOT NULL, " +
                "feed_post_feed_identifier TEXT NOT NULL, feed_post_next_before_id " +
                "TEXT, feed_post_updated_at_local INTEGER, feed_post_order_id " +
                "INTEGER, feed_post_folder_id TEXT, " +
                "PRIMARY KEY (feed_post_post_id, feed_post_feed_type, feed_post_feed_identifier));";
    }

    public static String createPostIndex() {
        return "CREATE INDEX feed_post_feed_post_post_id_index ON feed_post" +
                "(feed_post_post_id)";
    }

    public static String createFeedIndex() {
        return "CREATE INDEX feed_post_feed_post_feed_type_feed_post_feed_identifier_index ON " +
                "feed_post(feed_post_feed_type,feed_post_feed_identifier)";
    }

    public static void migrateAddFolderId(SQLiteDatabase db) {
        // Empties the table first, so no existing row is left without a folder id once the column
        // is added.
        db.execSQL("DELETE FROM feed_post");
        SQLiteColumns.addColumnIfMissing(
                db,
                "feed_post",
                "feed_post_folder_id",
                "ALTER TABLE feed_post ADD COLUMN " +
                        "feed_post_folder_id TEXT;"
        );
    }
}

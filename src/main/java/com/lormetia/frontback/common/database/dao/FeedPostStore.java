/*
 * Persists server feed pages and single posts into local SQLite tables and reads them back through
 * StorIO. savePage is the main path: it stores metadata users, prunes stale combo action posts on
 * a first combo page, then writes feed_post ordering rows and post rows with their tags, mentions,
 * video settings and reasons in one transaction, and finally clears next-before ids when the page
 * was loaded around a post id. Deletion by ids spans the post, mention, reaction, tag and
 * feed_post tables in one transaction. Writes go through low-level calls that block the calling
 * thread, followed by explicit change notifications so that the Rx reads at the bottom re-query.
 */
package com.lormetia.frontback.common.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.FeedPostPutResolver;
import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.PostReason;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.lormetia.frontback.common.database.entities.VideoSettingsStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.resolvers.CompactUserSummaryPutResolver;
import com.lormetia.frontback.common.database.resolvers.HashtagOffsetPutResolver;
import com.lormetia.frontback.common.database.resolvers.MentionOffsetPutResolver;
import com.lormetia.frontback.common.database.resolvers.PostPutResolver;
import com.lormetia.frontback.common.database.resolvers.PostPutResolverWithoutComboFeed;
import com.lormetia.frontback.common.database.resolvers.PostReasonPutResolver;
import com.lormetia.frontback.common.database.schema.FeedPostTable;
import com.lormetia.frontback.common.database.schema.PostTable;
import com.lormetia.frontback.common.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public class FeedPostStore {

    /**
     * Most resolvers here only map entities to insert queries and content values for low-level
     * inserts; compactUserPutResolver instead drives a normal StorIO put of the metadata users.
     */
    private final HashtagOffsetPutResolver hashtagPutResolver = new HashtagOffsetPutResolver();
    private final FeedPostPutResolver feedPostPutResolver = new FeedPostPutResolver();
    private final CompactUserSummaryPutResolver compactUserPutResolver = new CompactUserSummaryPutResolver();
    /**
     * savePostsToTable chooses between these two by isFromCombo, while savePost uses
     * nonComboPostPutResolver for every post it saves.
     */
    private final PostPutResolver comboPostPutResolver = new PostPutResolver();
    private final PostPutResolver nonComboPostPutResolver = new PostPutResolverWithoutComboFeed();
    private final MentionOffsetPutResolver mentionPutResolver = new MentionOffsetPutResolver();
    private final VideoSettingsStorIOSQLitePutResolver videoSettingsPutResolver = new VideoSettingsStorIOSQLitePutResolver();

    private final com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;
    public FeedPostStore(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO) {
        this.storIO = storIO;
    }

    /**
     * Saves one server page for the feed described by feedParam and stamps groupId on each post.
     * feedParam must not be null, because deleteMissingPosts dereferences it before the later null
     * check. Users are written first, then stale combo posts are pruned, then posts and feed rows
     * go in one transaction, and last the next-before ids are cleared.
     */
    public void savePage(PostsResult result, FeedParam feedParam, long groupId){
        long currentTimeStart = System.currentTimeMillis();

        // Metadata users are optional; when present, they are stored with the summary resolver
        // outside the feed transaction, so they persist even if that transaction later rolls back.
        if(result.getMeta() != null && result.getMeta().getUsers() != null) {
            List<CompactUser> users = result.getMeta().getUsers();
            storIO.put()
                    .objects(users)
                    .withPutResolver(compactUserPutResolver)
                    .prepare()
                    .executeAsBlocking();

            long usersTransactionEnd = System.currentTimeMillis();
            timber.log.Timber.v("save users from metadata" + (usersTransactionEnd - currentTimeStart), new Object[0]);
        }

        // This step runs even for a page with no posts. On a first combo page, that case deletes
        // every stored post with an action id.
        deleteMissingPosts(feedParam, result);

        if(result.hasPosts()) {
            List<Post> posts = result.getPosts();
            // The group id must be set before saving, because the tag, mention and video-settings
            // rows copy it from each post.
            for(int i = 0; i < posts.size(); i++){
                posts.get(i).setGroup_id(groupId);
            }

            long feedItemsStartTime = System.currentTimeMillis();
            saveFeedInTransaction(result, feedParam);
            long feedItemsEndTime = System.currentTimeMillis();

            timber.log.Timber.v("Inserting of feed items" + (feedItemsEndTime - feedItemsStartTime), new Object[0]);
        }

        // Runs the SQL that FeedPostTable.clearNextBeforeIds builds from feedParam. This happens
        // after the transaction, so it is not rolled back with it.
        if(feedParam != null && feedParam.getPostId() != null) {
            storIO.executeSQL()
                    .withQuery(
                            FeedPostTable.clearNextBeforeIds(feedParam)
                    )
                    .prepare()
                    .executeAsBlocking();
        }
    }

    /**
     * Prunes only combo-derived feeds loaded from the top. Every stored post with a non-null
     * action id that this page lacks is deleted, together with its children, through
     * deletePostsByIds with includeCheckPointPost true. For example, if action posts 3 and 7 are
     * stored and the page holds only post 7, ids {"3"} are deleted.
     */
    private void deleteMissingPosts(FeedParam feedParam, PostsResult result) {
        // A non-null next-before id means an older page, which holds only part of the feed, so no
        // pruning is done against it.
        if(feedParam.getFeedType().isFromCombo() && feedParam.getNextBeforeId() == null){
            List<Post> resultPosts;
            if(result.hasPosts()){
                resultPosts = result.getPosts();
            }else{
                resultPosts = Collections.emptyList();
            }
            Cursor comboPostActionCursor = storIO.get()
                    .cursor()
                    .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder()
                            .table("post").where("post_action_id IS NOT NULL")
                            .build())
                    .prepare()
                    .executeAsBlocking();

            // If no stored post has an action id, deletion is skipped; the cursor is closed in
            // both branches.
            if(comboPostActionCursor.moveToFirst()){
                List<String> postIds = new ArrayList<>();
                do {
                    long postId = comboPostActionCursor.getLong(comboPostActionCursor.getColumnIndex("post__id"));
                    if(!containsPostId(resultPosts, postId)){
                        postIds.add(String.valueOf(postId));
                    }
                } while (comboPostActionCursor.moveToNext());

                // When every stored action post is in the page, the array is empty and
                // deletePostsByIds returns without opening a transaction.
                deletePostsByIds(postIds.toArray(new String[postIds.size()]), true);
            }
            comboPostActionCursor.close();
        }
    }

    /**
     * Linear scan that matches by post id only, ignoring group id, so the cost grows with the page
     * size times the number of stored action posts.
     */
    private boolean containsPostId(List<Post> resultPosts, long postId) {
        boolean result = false;
        for(int i = 0; i < resultPosts.size(); i++){
            if(resultPosts.get(i).getId() == postId){
                result = true;
                break;
            }
        }

        return  result;
    }
    /**
     * Feed rows are written before post rows inside one transaction. If either step throws,
     * setTransactionSuccessful is skipped, and endTransaction in the finally block rolls back
     * both. Observers are notified while the transaction is still open.
     */
    private void saveFeedInTransaction(PostsResult result, FeedParam feedParam) {
        timber.log.Timber.i("start transaction");
        storIO.lowLevel().beginTransaction();
        try {
            saveFeedPosts(result, feedParam);
            savePostsToTable(result, feedParam);
            storIO.lowLevel().setTransactionSuccessful();
            notifyChangedTables();
        }
        finally {
            storIO.lowLevel().endTransaction();
            timber.log.Timber.i("end transaction");
        }
    }

    /**
     * Lists the tables that the feed-saving and id-deleting paths write through low-level calls,
     * so StorIO observers of those tables re-query.
     */
    private void notifyChangedTables() {
        Set<String> tables = new HashSet<>();
        tables.add("feed_post");
        tables.add("post");
        tables.add("tag");
        tables.add("mention");
        tables.add("post_reason");

        storIO.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance(tables));
    }

    /**
     * Notifies only feed_post observers, without touching the other tables that
     * notifyChangedTables covers.
     */
    public void notifyFeedPostChanged(){
        Set<String> tables = new HashSet<>();
        tables.add("feed_post");

        storIO.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance(tables));
    }

    /**
     * Turns the page's posts into feed_post rows and assigns each a folder id. The posts list must
     * be non-empty, since posts.get(0) is read unconditionally; savePage calls this only when
     * result.hasPosts() is true.
     */
    private void saveFeedPosts(PostsResult result, FeedParam feedParam){

        List<Post> posts = result.getPosts();

        int numPost = posts.size();

        FeedPost oldestFeedPost;
        FeedPost oldInQuery;
        // This is an exact COMBO match, unlike the isFromCombo check used for pruning and for
        // choosing the resolver.
        boolean isCombo = feedParam.getFeedType().equals(FeedType.COMBO);
        //Find oldest feedPost
        oldInQuery = storIO.get()
                .object(FeedPost.class)
                .withQuery(FeedPostTable.selectNextPost(feedParam, posts.get(0)))
                .prepare()
                .executeAsBlocking();

        // oldInQuery starts as the stored row that selectNextPost returns for the first post. It
        // then tracks the last non-action feed row built, so each post's folder id is computed
        // against the nearest preceding regular post.
        for(int i = 0; i < posts.size(); i++) {
            Post post = posts.get(i);
            FeedPost feedPost = new FeedPost(feedParam, post, FeedPost.getFolderId(isCombo, oldInQuery, post));

            if(!post.isActionPost()){
                // Only non-action posts replace the reference, so an action post never becomes the
                // row that later posts are compared against.
                oldInQuery = feedPost;
            }

            if(i == numPost - 1){ //Last post in list
                //Add Next_Before_id to last Post
                feedPost.setNextBeforeId(result.getMeta() != null? result.getMeta().getNext_before_id() : null);
            }

            // Rows are inserted directly with conflict mode 5 and emit no change notification of
            // their own; saveFeedInTransaction sends one for all tables afterwards.
            storIO.lowLevel().insertWithOnConflict(
                    feedPostPutResolver.mapToInsertQuery(feedPost),
                    feedPostPutResolver.mapToContentValues(feedPost),
                    5
            );

        }

        //Merge with folders with the same folderId
        if(oldInQuery != null) {
            // oldInQuery is null here only when no stored row preceded the page and every post in
            // it is an action post, and then no merge is tried. Otherwise, this reads the stored
            // row that selectPreviousPost returns for the page's last post.
            oldestFeedPost = storIO.get()
                    .object(FeedPost.class)
                    .withQuery(FeedPostTable.selectPreviousPost(feedParam, posts.get(numPost - 1)))
                    .prepare()
                    .executeAsBlocking();

            if (oldestFeedPost != null) {
                Post oldestFrontPost = oldestFeedPost.getPost();
                String nextFolderId = FeedPost.getFolderId(isCombo, oldInQuery, oldestFrontPost);
                // If that older post would join the page's last folder, every row of its folder is
                // relabelled. For example, if the page ends in folder A and the older row in
                // folder B computes to A, all B rows of this feed become A.
                if (nextFolderId.equals(oldInQuery.getFolderId())) {
                    // Raw SQL on the low-level API, limited to this feed's type and identifier so
                    // that folders in other feeds keep their ids.
                    storIO.lowLevel().executeSQL(
                            com.pushtorefresh.storio.sqlite.queries.RawQuery.builder()
                                    .query("UPDATE feed_post SET feed_post_folder_id = ?" +
                                            " WHERE feed_post_feed_type = ?" +
                                            " AND feed_post_feed_identifier = ?" +
                                            "AND feed_post_folder_id = ?")
                                    .args(oldInQuery.getFolderId(), feedParam.getFeedType(), feedParam.getIdentifier(), oldestFeedPost.getFolderId())
                                    .build());
                }
            }
        }
    }

    /**
     * Each post is saved with its child rows through savePostWithResolver inside the caller's
     * transaction, and one resolver is chosen for the whole page.
     */
    private void savePostsToTable(PostsResult result, FeedParam feedParam) {
            List<Post> posts = result.getPosts();
            PostPutResolver resolver = feedParam.getFeedType().isFromCombo()? comboPostPutResolver : nonComboPostPutResolver;
            for(Post post: posts) {
                savePostWithResolver(post, resolver);
            }
    }

    /**
     * Replaces rather than merges: all tag rows for this post and group are deleted first, so a
     * post that lost its tags on the server ends up with none. getTags must not return null, or
     * the loop throws.
     */
    private void savePostTags(Post post) {
        storIO.delete().byQuery(
                com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("tag")
                        .where("tag_post_id = ? AND tag_group_id = ?")
                        .whereArgs(post.getId(), post.getGroup_id())
                        .build())
                .prepare()
                .executeAsBlocking();

        List<Hashtag> tags = post.getTags();
        for(Hashtag hashtag: tags) {
            hashtag.setPostId(post.getId());
            hashtag.setGroup_id(post.getGroup_id());
            storIO.lowLevel().insertWithOnConflict(hashtagPutResolver.mapToInsertQuery(hashtag), hashtagPutResolver.mapToContentValues(hashtag), 5);
        }
    }

    /**
     * Follows the same replace pattern as tags. User mentions and tagged users share the mention
     * table, so both lists are combined into one pass, and neither list may be null.
     */
    private void savePostMentions(Post post) {
        storIO.delete().byQuery(
                com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("mention")
                        .where("mention_post_id = ? AND mention_group_id = ?")
                        .whereArgs(
                                post.getId(),
                                post.getGroup_id()
                        )
                        .build()
                )
                .prepare()
                .executeAsBlocking();

        List<Mention> mentions = new ArrayList<>();
        mentions.addAll(post.getUserMentions());
        mentions.addAll(post.getTaggedUsers());

        for(Mention mention: mentions) {
            mention.setPostId(post.getId());
            mention.setGroup_id(post.getGroup_id());
            storIO.lowLevel()
                    .insertWithOnConflict(
                            mentionPutResolver.mapToInsertQuery(mention),
                            mentionPutResolver.mapToContentValues(mention),
                            5
                    );
        }
    }

    /**
     * Unlike tags and mentions, no delete runs first; a null settings object writes nothing and
     * leaves any stored row in place.
     */
    private void savePostVideoSettings(Post post){
        VideoSettings videoSettings = post.getVideoSettings();
        if(videoSettings != null){
            videoSettings.setPost_id(post.getId());
            videoSettings.setPost_group_id(post.getGroup_id());

            storIO.lowLevel()
                    .insertWithOnConflict(
                            videoSettingsPutResolver.mapToInsertQuery(videoSettings),
                            videoSettingsPutResolver.mapToContentValues(videoSettings),
                            5
                    );
        }
    }

    /**
     * Flattens the reason map into rows. Each reason and user id pair becomes one row, and a
     * reason with a null or empty id array still gets one row without a user id. For example,
     * {"a": [4, 9], "b": []} yields three rows: a/4, a/9 and b. No group id is set, and existing
     * reason rows are not deleted first.
     */
    private void savePostReasons(Post post){
        Map<String, int[]> comboReasons = post.getComboReasons();
        PostReason postReason;
        PostReasonPutResolver postReasonPutResolver = new PostReasonPutResolver();
        if(comboReasons != null) {
            for(String reason : comboReasons.keySet()){
                int[] userIds = comboReasons.get(reason);
                if(userIds != null && userIds.length != 0) {
                    for (int userId : userIds) {
                        postReason = new PostReason();
                        postReason.setPostId(post.getId());
                        postReason.setReason(reason);
                        postReason.setUserId(userId);
                        storIO.lowLevel()
                                .insertWithOnConflict(
                                        postReasonPutResolver.mapToInsertQuery(postReason),
                                        postReasonPutResolver.mapToContentValues(postReason),
                                        5
                                );
                    }
                }else{
                    postReason = new PostReason();
                    postReason.setPostId(post.getId());
                    postReason.setReason(reason);
                    storIO.lowLevel()
                            .insertWithOnConflict(
                                    postReasonPutResolver.mapToInsertQuery(postReason),
                                    postReasonPutResolver.mapToContentValues(postReason),
                                    5
                            );
                }
            }
        }
    }

    /**
     * Saves one post in its own transaction, with groupId overwriting the post's group id. No
     * feed_post row is written, only the post and its child rows.
     */
    public void savePost(final Post post, long groupId) {
        storIO.lowLevel()
                .beginTransaction();
        try {
            post.setGroup_id(groupId);
            savePostWithResolver(post, nonComboPostPutResolver);
            notifyChangedTables();
            storIO.lowLevel().setTransactionSuccessful();
        }finally {
            storIO.lowLevel().endTransaction();
        }
    }

    /**
     * Inserts or updates the post row and then rewrites its child rows. It opens no transaction
     * itself, so both callers wrap it in one.
     */
    private void savePostWithResolver(Post post, PostPutResolver resolver) {

        ContentValues contentValues = resolver.mapToContentValues(post);
        com.pushtorefresh.storio.sqlite.queries.InsertQuery insertQuery = resolver.mapToInsertQuery(post);

        // insert first, fall back to an update when the row already exists
        long result = storIO.lowLevel().insertWithOnConflict(insertQuery, contentValues, 4);
        // The update reuses the insert's content values, so every column the resolver maps is
        // overwritten on an existing row.
        if(result == -1){
            storIO.lowLevel().update(resolver.mapToUpdateQuery(post), contentValues);
        }

        // Child rows are rewritten on both the insert and the update branch.
        savePostTags(post);
        savePostMentions(post);
        savePostVideoSettings(post);

        if( post.getComboReasons() != null) {
            savePostReasons(post);
        }
    }

    /**
     * Deletes by the entity's mapped key through StorIO and logs the result at error level,
     * whatever the outcome.
     */
    public void deletePost(Post updatedPost){
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult result = storIO.delete()
                .object(updatedPost)
                .prepare()
                .executeAsBlocking();
        timber.log.Timber.e(result.toString());
    }

    /**
     * Only the post id is matched, so the job's post is removed from the ordering rows of every
     * feed type at once; the post row itself stays.
     */
    public void deleteFeedPostsForJob(PostJob postJob) {
        storIO.delete().byQuery(
                com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("feed_post")
                        .where("feed_post_post_id = ?")
                        .whereArgs(postJob.getPost_id())
                        .build())
                        .prepare()
                        .executeAsBlocking();
    }

    /**
     * Writes a freshly returned post into the combo, combo my-posts and current-user feeds by
     * calling savePage three times with group id -1. Each call is its own transaction, so a
     * failure midway leaves the earlier feeds updated. The combo call has no next-before id, so
     * deleteMissingPosts treats this one-post result as a full first page and deletes other stored
     * action posts with group id -1.
     */
    public void savePostResponse(GroupPostResponse postResponse) {
        FeedParam getParam  = new FeedParam.FeedParamBuilder().type(FeedType.COMBO).build();
        PostsResult getResult = new PostsResult(Collections.singletonList(postResponse.getPost()), postResponse.getMeta(), null);
        savePage(getResult, getParam, -1);

        FeedParam mePostsParam  = new FeedParam.FeedParamBuilder().type(FeedType.COMBO_MY_POSTS).build();
        savePage(getResult, mePostsParam, -1);

        // Requires a logged-in user, whose id becomes the identifier of the user feed.
        long identifier = Injector.getCoreComponent().currentUserManager().getUser().getId();
        FeedParam userParam  = new FeedParam.FeedParamBuilder().type(FeedType.USER).identifier(identifier).build();
        savePage(getResult, userParam, -1);
    }

    /**
     * Stores the post under a SINGLE_POST feed keyed by its own id and group. It keeps the post's
     * real group id rather than -1.
     */
    public void saveSinglePost(GroupPostResponse response) {
        PostsResult result = new PostsResult(Collections.singletonList(response.getPost()), response.getMeta(), null);

        FeedParam userParam = new FeedParam.FeedParamBuilder().type(FeedType.SINGLE_POST).identifier(response.post.getId()).groupId(response.post.getGroup_id()).build();
        savePage(result, userParam, response.post.getGroup_id());
    }

    /**
     * Clears one feed's ordering rows only; post rows and their child rows stay.
     */
    public void deleteFeedPostsForFeed(FeedType feedType, String identifier) {
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult deleteResults = storIO.delete()
                .byQuery(
                    com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("feed_post")
                        .where("feed_post_feed_type = ? AND feed_post_feed_identifier = ?")
                        .whereArgs(new String[]{feedType.name(), identifier})
                        .build())
                .prepare()
                .executeAsBlocking();
        timber.log.Timber.i("delete " + feedType.name() + " Results = " + deleteResults.numberOfRowsDeleted());
    }

    /**
     * Both ids are matched because the same post id can be stored under several group ids, for
     * example -1 from savePostResponse and a real group from saveSinglePost.
     */
    public Single<Post> getPost(long postId, long groupId) {
        return storIO.get()
                .object(Post.class)
                .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder()
                        .table("post")
                        .where("post__id = ? AND post_group_id = ?")
                        .whereArgs(
                                postId,
                                groupId
                        )
                        .build()
                )
                .prepare()
                .asRxSingle();
    }

    /**
     * Returns the first column of the first row that PostTable.getMinPostIdQuery yields, so the
     * query must return a row.
     */
    public long getFirstPostId(boolean ascending) {

        Cursor cursor = storIO.get()
                .cursor()
                .withQuery(PostTable.getMinPostIdQuery(ascending))
                .prepare()
                .executeAsBlocking();
        cursor.moveToFirst();
        long firstPostId = cursor.getLong(0);
        cursor.close();

        return firstPostId;
    }


    /**
     * Reads one value from PostTable.getMaxPostIdQuery the same way, with the same need for a
     * returned row.
     */
    public long getLastPostId(boolean descending) {

        Cursor cursor = storIO.get()
                .cursor()
                .withQuery(PostTable.getMaxPostIdQuery(descending))
                .prepare()
                .executeAsBlocking();
        cursor.moveToFirst();
        long firstPostId = cursor.getLong(0);
        cursor.close();

        return firstPostId;
    }

    /**
     * Deletes posts and their mention, reaction, tag and feed rows in one transaction. Ids are
     * joined into a literal IN list, so {"3","7"} becomes " IN (3,7) " and each entry must be a
     * numeric id string. With true, the post, mention, reaction and tag deletes match group id -1
     * and the feed delete matches feed types other than GROUPS; false flips both.
     */
    public void deletePostsByIds(final String[] previousIds, final boolean includeCheckPointPost) {
        if(previousIds.length != 0) {
            String joinIds = TextUtils.join(",", previousIds);
            String queryClause = " IN (" + joinIds + ") ";
            timber.log.Timber.i("start transaction");

            storIO.lowLevel().beginTransaction();
            try {
                deletePosts(includeCheckPointPost, queryClause);
                deleteMentions(includeCheckPointPost, queryClause);
                deleteReactions(includeCheckPointPost, queryClause);
                deleteHashtags(includeCheckPointPost, queryClause);
                deleteGroupFeedPosts(includeCheckPointPost, queryClause);

                storIO.lowLevel().setTransactionSuccessful();
                notifyChangedTables();
            } finally {
            storIO.lowLevel().endTransaction();
            timber.log.Timber.i("end transaction");
            }
        }
    }

    private void deletePosts(final boolean includeCheckPointPost, String queryClause) {
        // The single -1 argument fills this placeholder, which matches the group id that
        // savePostResponse gives its copies.
        String joinClause = includeCheckPointPost? " = ?" : " <> ?";
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult deleteResults = storIO.delete().byQuery(
                com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("post")
                        .where(
                                "post__id" + queryClause + " AND "+
                                "post_group_id" + joinClause
                        )
                        .whereArgs(-1L)
                        .build()
        ).prepare().executeAsBlocking();
        timber.log.Timber.i("delete Results = " + deleteResults.numberOfRowsDeleted());
    }

    private void deleteMentions(final boolean includeCheckPointPost, String queryClause) {
        String joinClause = includeCheckPointPost? " = ?" : " <> ?";
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult deleteResults = storIO.delete()
                .byQuery(
                        com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                                .table("mention")
                                .where(
                                        "mention_post_id" + queryClause + " AND "+
                                        "mention_group_id" + joinClause
                                )
                                .whereArgs(-1L)
                                .build()
                )
                .prepare()
                .executeAsBlocking();
        timber.log.Timber.i("delete Mentions Results = " + deleteResults.numberOfRowsDeleted());
    }

    private void deleteReactions(final boolean includeCheckPointPost, String queryClause) {
        String joinClause = includeCheckPointPost? " = ?" : " <> ?";
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult deleteResults = storIO.delete()
                .byQuery(
                        com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                                .table("reaction")
                                .where(
                                        "reaction_post_id" + queryClause + " AND "+
                                        "reaction_group_id" + joinClause
                                )
                                .whereArgs(-1L)
                                .build()
                )
                .prepare()
                .executeAsBlocking();
        timber.log.Timber.i("delete Reasons Results = " + deleteResults.numberOfRowsDeleted());
    }

    private void deleteHashtags(final boolean includeCheckPointPost, String queryClause) {
        String joinClause = includeCheckPointPost? " = ?" : " <> ?";
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult deleteResults = storIO.delete()
                .byQuery(
                        com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                                .table("tag")
                                .where(
                                        "tag_post_id" + queryClause + " AND "+
                                        "tag_group_id" + joinClause
                                )
                                .whereArgs(-1L)
                                .build()
                )
                .prepare()
                .executeAsBlocking();
        timber.log.Timber.i("delete Hashtags Results = " + deleteResults.numberOfRowsDeleted());
    }

    private void deleteGroupFeedPosts(final boolean includeCheckPointPost, String queryClause) {
        // The flag works the other way here than in the other deletes: true keeps GROUPS feed rows
        // and removes rows of every other feed type.
        String joinClause = includeCheckPointPost? " <> ?" : " = ?";
        com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult feedPostDeleteResults = storIO.delete().byQuery(
                com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                        .table("feed_post")
                        .where(
                                "feed_post_post_id" + queryClause + " AND "+
                                "feed_post_feed_type" + joinClause
                        )
                        .whereArgs(new String[]{FeedType.GROUPS.name()})
                        .build()
        ).prepare().executeAsBlocking();
        timber.log.Timber.i("delete Hashtags Results = " + feedPostDeleteResults.numberOfRowsDeleted());
    }

    /**
     * Unlike the other deletes, this one is asynchronous: it runs on the io scheduler, returns at
     * once, and only logs the deleted count through FeedTypeDeleteAction.
     */
    public void deleteFeedPosts(final FeedType type) {
        storIO.delete().byQuery(com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("feed_post")
                .where("feed_post_feed_type = ?")
                .whereArgs(new String[]{type.name()})
                .build())
                .prepare()
                .asRxSingle()
                .subscribeOn(Schedulers.io())
                .subscribe(FeedTypeDeleteAction.forFeedType(type));
    }

    /**
     * FOLDER feeds query by the parent feed and the folder data, and every other type uses
     * buildFeedPostsQuery, with shouldLimit passing 1000 and otherwise -1. StorIO emits a fresh
     * cursor whenever the queried tables are notified, which is why the write paths send
     * notifications; subscribers must close each cursor.
     */
    public Observable<Cursor> getFeedCursor(FeedParam feedParam, boolean sortedByDate, boolean hasOrder, boolean shouldLimit) {
        Observable<Cursor> observable;
        switch (feedParam.getFeedType()) {
            case FOLDER:
                observable = storIO.get()
                        .cursor()
                        .withQuery(FeedPostTable.selectPostsInFolder(feedParam.parent(), feedParam.getData()))
                        .prepare()
                        .asRxObservable();
                break;
            default:
                observable = storIO.get()
                        .cursor()
                        .withQuery(FeedPostTable.buildFeedPostsQuery(feedParam, sortedByDate, true, 0, shouldLimit ? 1000 : -1, hasOrder))
                        .prepare()
                        .asRxObservable();
                break;
        }

        return observable;
    }

}

/*
 * Turns a post cursor row into a Post and then fills in its related objects with follow-up
 * blocking queries: tags, mentions, reasons, author, the combofeed reason user, job, group, linked
 * group and video settings. The StorIOSQLite handle is kept per thread. performGet, or the
 * package-private constructor, sets it for the calling thread, so mapFromCursor only works on a
 * thread where one of those ran first.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.PostReason;
import com.lormetia.frontback.common.database.entities.PostStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import java.util.List;

public class PostGetResolver extends PostStorIOSQLiteGetResolver {

    /**
     * ThreadLocal, so one resolver instance can be shared across threads. Each thread sees the
     * handle from its own latest performGet or constructor call.
     */
    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    /**
     * Leaves the handle unset. hasConnection stays false on every thread until performGet runs
     * there.
     */
    public PostGetResolver() {

    }

    /**
     * Seeds the handle only for the thread that constructs the resolver. Other threads still need
     * performGet.
     */
    PostGetResolver(@NonNull StorIOSQLite storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Post mapFromCursor(@NonNull Cursor cursor) {

        Post post = super.mapFromCursor(cursor);

        // This is null on a thread that never called performGet or the seeding constructor, and
        // the next query then throws a NullPointerException.
        StorIOSQLite storIO = this.storIO.get();
        // Tags and mentions are matched on both post id and group id, the same pair that
        // identifies the post row.
        List<Hashtag> tags = storIO.get().listOfObjects(Hashtag.class)
                .withQuery(Query.builder()
                        .table("tag")
                        .where("tag_post_id = ? AND tag_group_id = ?")
                        .whereArgs(post.getId(), post.getGroup_id())
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setTags(tags);

        List<Mention> mentions = storIO.get().listOfObjects(Mention.class)
                .withQuery(Query.builder()
                        .table("mention")
                        .where("mention_post_id = ? AND mention_group_id = ?")
                        .whereArgs(post.getId(), post.getGroup_id())
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setUserMentions(mentions);

        // Reasons are matched on post id alone, with no group id condition.
        List<PostReason> postReasons = storIO.get().listOfObjects(PostReason.class)
                .withQuery(Query.builder()
                        .table("post_reason")
                        .where("post_reason_post_id = ?")
                        .whereArgs(post.getId())
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setComboPostReasons(postReasons);

        // A single-object get returns null when no user row matches, so the author and the reason
        // user below may be null.
        CompactUser postAuthor = storIO.get().object(CompactUser.class)
                .withQuery(Query.builder()
                        .table("user")
                        .where("user__id = ?")
                        .whereArgs(
                                post.getUser_id()
                        )
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setUser(postAuthor);

        // Same user table lookup as the author, keyed by the combofeed main reason user id
        // instead.
        CompactUser combofeed_main_reason_user = storIO.get().object(CompactUser.class)
                .withQuery(Query.builder()
                        .table("user")
                        .where("user__id = ?")
                        .whereArgs(
                                post.getCombofeed_main_reason_user_id()
                        )
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setCombofeed_main_reason_user(combofeed_main_reason_user);

        // The job is matched by post id and group id, the same pair PostDeleteResolver uses to
        // find the job it cancels.
        PostJob postJob = storIO.get()
                .object(PostJob.class)
                .withQuery(Query.builder()
                        .table("post_job")
                        .where("post_job_post_id = ? AND post_job_post_group_id = ?")
                        .whereArgs(
                                post.getId(),
                                post.getGroup_id()
                        )
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setJob(postJob);

        // The group is fetched only for posts outside the public feed. Otherwise setGroup is not
        // called here.
        if (!post.isInPublicFeed()) {
            Group group = storIO.get()
                    .object(Group.class)
                    .withQuery(Query.builder()
                            .table("groups")
                            .where("groups__id = ?")
                            .whereArgs(
                                    post.getGroup_id()
                            )
                            .build())
                    .prepare()
                    .executeAsBlocking();
            post.setGroup(group);
        }

        // The linked group is looked up only when an id is present, so the query never runs with a
        // null argument.
        if (post.getLinked_group_id() != null) {
            Group linkedGroup = storIO.get()
                    .object(Group.class)
                    .withQuery(Query.builder()
                            .table("groups")
                            .where("groups__id = ?")
                            .whereArgs(
                                    post.getLinked_group_id()
                            )
                            .build())
                    .prepare()
                    .executeAsBlocking();
            post.setLinkedGroup(linkedGroup);
        }

        // Each mapped row costs seven unconditional queries plus up to two group queries. A cursor
        // of 20 posts can therefore issue up to 180 extra queries.
        VideoSettings videoSettings = storIO.get()
                .object(VideoSettings.class)
                .withQuery(Query.builder()
                        .table("video_settings")
                        .where("video_settings_post_id = ? AND video_settings_post_group_id = ?")
                        .whereArgs(
                                post.getId(),
                                post.getGroup_id()
                        )
                        .build())
                .prepare()
                .executeAsBlocking();
        post.setVideoSettings(videoSettings);

        return post;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull RawQuery rawQuery) {
        // The handle is stored before the cursor is returned because StorIO calls mapFromCursor
        // afterwards, on this thread.
        this.storIO.set(storIO);
        return storIO.lowLevel().rawQuery(rawQuery);
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO,
                             @NonNull Query query) {
        this.storIO.set(storIO);
        return storIO.lowLevel().query(query);
    }

    /**
     * Reports whether the calling thread has a handle. Handles set on other threads do not count.
     */
    public boolean hasConnection() {
        return (storIO.get() != null);
    }
}

package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormetia.frontback.common.database.DatabaseOpenHelper;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.CompactUserSQLiteTypeMapping;
import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.ExtraMentionStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.ExtraPostJob;
import com.lormetia.frontback.common.database.entities.ExtraPostJobStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.ExtraPostJobStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.entities.ExtraPostJobStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.FeedPostPutResolver;
import com.lormetia.frontback.common.database.entities.FeedPostStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.HashtagStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.entities.MembershipStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.MentionStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.NotificationStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.NotificationStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.PostReason;
import com.lormetia.frontback.common.database.entities.PostReasonStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.PostStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.lormetia.frontback.common.database.entities.VideoSettingsStorIOSQLiteDeleteResolver;
import com.lormetia.frontback.common.database.entities.VideoSettingsStorIOSQLiteGetResolver;
import com.lormetia.frontback.common.database.entities.VideoSettingsStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.resolvers.ExtraMentionOffsetGetResolver;
import com.lormetia.frontback.common.database.resolvers.ExtraMentionOffsetPutResolver;
import com.lormetia.frontback.common.database.resolvers.FeedPostGetResolver;
import com.lormetia.frontback.common.database.resolvers.GroupGetResolver;
import com.lormetia.frontback.common.database.resolvers.GroupWithOwnerPutResolver;
import com.lormetia.frontback.common.database.resolvers.HashtagOffsetGetResolver;
import com.lormetia.frontback.common.database.resolvers.HashtagOffsetPutResolver;
import com.lormetia.frontback.common.database.resolvers.MembershipGetResolver;
import com.lormetia.frontback.common.database.resolvers.MembershipPutResolver;
import com.lormetia.frontback.common.database.resolvers.MentionOffsetGetResolver;
import com.lormetia.frontback.common.database.resolvers.MentionOffsetPutResolver;
import com.lormetia.frontback.common.database.resolvers.NotificationGetResolver;
import com.lormetia.frontback.common.database.resolvers.NotificationMentionsPutResolver;
import com.lormetia.frontback.common.database.resolvers.PostGetResolver;
import com.lormetia.frontback.common.database.resolvers.PostJobDeleteResolver;
import com.lormetia.frontback.common.database.resolvers.PostJobGetResolver;
import com.lormetia.frontback.common.database.resolvers.PostJobPutResolver;
import com.lormetia.frontback.common.database.resolvers.PostReasonGetResolver;
import com.lormetia.frontback.common.database.resolvers.PostReasonPutResolver;
import com.lormetia.frontback.common.database.resolvers.ReactionGetResolver;
import com.lormetia.frontback.common.database.resolvers.ReactionWithRelationsPutResolver;

/**
 * Builds the SQLite open helper and the storage object that every entity read, write and delete
 * goes through. An entity type gets resolvers only if it is registered in provideStorIOSQLite.
 */
public class DatabaseModule {

    /**
     * This method keeps no instance: every call opens a new DatabaseOpenHelper on the given
     * context. Whether the app shares one helper depends entirely on how the result is cached by
     * its callers.
     */
    public SQLiteOpenHelper provideOpenHelper(Context context) {
        return new DatabaseOpenHelper(context);
    }

    /**
     * Every call builds a new storage object with new resolver instances, and no resolver instance
     * is shared between two entity types. Most types pair hand-written put and get resolvers with
     * the generated delete resolver. Post and PostJob use hand-written delete resolvers, and
     * Post's comes from the resolvers package by its full name. ExtraPostJob and VideoSettings use
     * only generated resolvers. Reaction, Notification and Group register a wrapping put resolver
     * built around the generated one, so both run on a put; registering the generated one alone
     * would skip the wrapper. CompactUser takes a complete prebuilt mapping instead of the
     * builder. When adding an entity, register its class here with all three resolvers.
     */
    public com.f.a.c.c_2 provideStorIOSQLite(SQLiteOpenHelper openHelper, Context context) {
        // each type mapping is given its put, get and delete resolver, in that order
        return com.f.a.c.a.b_2.h()
                .a(openHelper)
                .a(FeedPost.class, com.f.a.c.b_2.<FeedPost>builder()
                                .a(new FeedPostPutResolver())
                                .a(new FeedPostGetResolver())
                                .a(new FeedPostStorIOSQLiteDeleteResolver())
                                .a()
                )
                .a(Post.class, com.f.a.c.b_2.<Post>builder()
                        .a(new PostStorIOSQLitePutResolver())
                        .a(new PostGetResolver())
                        .a(new com.lormetia.frontback.common.database.resolvers.PostDeleteResolver())
                        .a()
                )
                .a(Hashtag.class, com.f.a.c.b_2.<Hashtag>builder()
                        .a(new HashtagOffsetPutResolver())
                        .a(new HashtagOffsetGetResolver())
                        .a(new HashtagStorIOSQLiteDeleteResolver())
                        .a()
                )
                .a(Mention.class, com.f.a.c.b_2.<Mention>builder()
                        .a(new MentionOffsetPutResolver())
                        .a(new MentionOffsetGetResolver())
                        .a(new MentionStorIOSQLiteDeleteResolver())
                        .a()
                )
                .a(ExtraMention.class, com.f.a.c.b_2.<ExtraMention>builder()
                        .a(new ExtraMentionOffsetPutResolver())
                        .a(new ExtraMentionOffsetGetResolver())
                        .a(new ExtraMentionStorIOSQLiteDeleteResolver())
                        .a()
                )
                .a(Reaction.class, com.f.a.c.b_2.<Reaction>builder()
                        .a(new ReactionWithRelationsPutResolver(
                                new ReactionStorIOSQLitePutResolver()
                        ))
                        .a(new ReactionGetResolver())
                        .a(new ReactionStorIOSQLiteDeleteResolver())
                        .a()
                )
                .a(CompactUser.class, new CompactUserSQLiteTypeMapping())
                .a(PostReason.class, com.f.a.c.b_2.<PostReason>builder()
                        .a(new PostReasonPutResolver())
                        .a(new PostReasonGetResolver())
                        .a(new PostReasonStorIOSQLiteDeleteResolver())
                        .a()
                )
                .a(Notification.class, com.f.a.c.b_2.<Notification>builder()
                                .a(new NotificationMentionsPutResolver(
                                        new NotificationStorIOSQLitePutResolver())
                                )
                                .a(new NotificationGetResolver())
                                .a(new NotificationStorIOSQLiteDeleteResolver())
                                .a()
                )
                .a(PostJob.class, com.f.a.c.b_2.<PostJob>builder()
                        .a(new PostJobPutResolver())
                        .a(new PostJobGetResolver())
                        .a(new PostJobDeleteResolver())
                        .a()
                )
                .a(Group.class, com.f.a.c.b_2.<Group>builder()
                        .a(new GroupWithOwnerPutResolver(
                                new GroupStorIOSQLitePutResolver())
                        )
                        .a(new GroupGetResolver())
                        .a(new GroupStorIOSQLiteDeleteResolver())
                        .a()
                )
                .a(Membership.class, com.f.a.c.b_2.<Membership>builder()
                        .a(new MembershipPutResolver())
                        .a(new MembershipGetResolver())
                        .a(new MembershipStorIOSQLiteDeleteResolver())
                        .a())
                .a(ExtraPostJob.class, com.f.a.c.b_2.<ExtraPostJob>builder()
                        .a(new ExtraPostJobStorIOSQLitePutResolver())
                        .a(new ExtraPostJobStorIOSQLiteGetResolver())
                        .a(new ExtraPostJobStorIOSQLiteDeleteResolver())
                        .a())
                .a(VideoSettings.class, com.f.a.c.b_2.<VideoSettings>builder()
                        .a(new VideoSettingsStorIOSQLitePutResolver())
                        .a(new VideoSettingsStorIOSQLiteGetResolver())
                        .a(new VideoSettingsStorIOSQLiteDeleteResolver())
                        .a())
                .a();
    }
}

/*
 * Sets up SQLite access for the app in two steps. provideOpenHelper makes the SQLiteOpenHelper
 * from a Context. provideStorIOSQLite wraps a given helper in a StorIOSQLite that knows how to
 * put, get and delete fourteen entity classes. The two are linked through the factories in this
 * package: DatabaseModule_ProvideOpenHelperFactory is a SQLiteOpenHelper factory built on the
 * first method. DatabaseModule_ProvideStorIOSQLiteFactory feeds the second method from a provider
 * of that same type. Neither method keeps state, so every call builds new objects, and any sharing
 * of one helper or one StorIOSQLite has to happen in the callers.
 */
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
 * The class has no fields and nothing to configure, so a single instance can be handed to both the
 * open helper factory and the StorIOSQLite factory without them affecting each other. Because it
 * keeps nothing, each call builds a new DatabaseOpenHelper or a new StorIOSQLite. Two StorIOSQLite
 * objects built from two different helpers would each use their own helper. Keeping the app on one
 * connection source means reusing the results above this class.
 */
public class DatabaseModule {

    /**
     * Takes whatever Context the caller supplies and passes it straight on. The caller, not this
     * method, decides which Context the helper is tied to.
     */
    public SQLiteOpenHelper provideOpenHelper(Context context) {
        // The DatabaseOpenHelper is returned under its SQLiteOpenHelper base type.
        // provideStorIOSQLite and the factories therefore depend only on the platform API, and the
        // concrete helper class can change without touching them.
        return new DatabaseOpenHelper(context);
    }

    /**
     * StorIO picks a mapping by the class of the object being put, got or deleted, so every entity
     * class the app stores must be registered in this chain. A new entity needs its own
     * addTypeMapping entry before StorIO can handle it by type. For Reaction, Notification and
     * Group, the put resolver is an outer resolver built around a plain generated-style one passed
     * to its constructor, so writes of those classes go through the outer object first.
     * CompactUser is the one class registered with a ready-made SQLiteTypeMapping subclass instead
     * of the builder. The helper given here is the only database source StorIO receives for all
     * fourteen mappings.
     */
    public com.pushtorefresh.storio.sqlite.StorIOSQLite provideStorIOSQLite(SQLiteOpenHelper openHelper, Context context) {
        // each type mapping is given its put, get and delete resolver, in that order
        return com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(openHelper)
                .addTypeMapping(FeedPost.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<FeedPost>builder()
                                .putResolver(new FeedPostPutResolver())
                                .getResolver(new FeedPostGetResolver())
                                .deleteResolver(new FeedPostStorIOSQLiteDeleteResolver())
                                .build()
                )
                .addTypeMapping(Post.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Post>builder()
                        .putResolver(new PostStorIOSQLitePutResolver())
                        .getResolver(new PostGetResolver())
                        .deleteResolver(new com.lormetia.frontback.common.database.resolvers.PostDeleteResolver())
                        .build()
                )
                .addTypeMapping(Hashtag.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Hashtag>builder()
                        .putResolver(new HashtagOffsetPutResolver())
                        .getResolver(new HashtagOffsetGetResolver())
                        .deleteResolver(new HashtagStorIOSQLiteDeleteResolver())
                        .build()
                )
                .addTypeMapping(Mention.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Mention>builder()
                        .putResolver(new MentionOffsetPutResolver())
                        .getResolver(new MentionOffsetGetResolver())
                        .deleteResolver(new MentionStorIOSQLiteDeleteResolver())
                        .build()
                )
                .addTypeMapping(ExtraMention.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<ExtraMention>builder()
                        .putResolver(new ExtraMentionOffsetPutResolver())
                        .getResolver(new ExtraMentionOffsetGetResolver())
                        .deleteResolver(new ExtraMentionStorIOSQLiteDeleteResolver())
                        .build()
                )
                .addTypeMapping(Reaction.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Reaction>builder()
                        .putResolver(new ReactionWithRelationsPutResolver(
                                new ReactionStorIOSQLitePutResolver()
                        ))
                        .getResolver(new ReactionGetResolver())
                        .deleteResolver(new ReactionStorIOSQLiteDeleteResolver())
                        .build()
                )
                .addTypeMapping(CompactUser.class, new CompactUserSQLiteTypeMapping())
                .addTypeMapping(PostReason.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<PostReason>builder()
                        .putResolver(new PostReasonPutResolver())
                        .getResolver(new PostReasonGetResolver())
                        .deleteResolver(new PostReasonStorIOSQLiteDeleteResolver())
                        .build()
                )
                .addTypeMapping(Notification.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Notification>builder()
                                .putResolver(new NotificationMentionsPutResolver(
                                        new NotificationStorIOSQLitePutResolver())
                                )
                                .getResolver(new NotificationGetResolver())
                                .deleteResolver(new NotificationStorIOSQLiteDeleteResolver())
                                .build()
                )
                .addTypeMapping(PostJob.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<PostJob>builder()
                        .putResolver(new PostJobPutResolver())
                        .getResolver(new PostJobGetResolver())
                        .deleteResolver(new PostJobDeleteResolver())
                        .build()
                )
                .addTypeMapping(Group.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Group>builder()
                        .putResolver(new GroupWithOwnerPutResolver(
                                new GroupStorIOSQLitePutResolver())
                        )
                        .getResolver(new GroupGetResolver())
                        .deleteResolver(new GroupStorIOSQLiteDeleteResolver())
                        .build()
                )
                .addTypeMapping(Membership.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<Membership>builder()
                        .putResolver(new MembershipPutResolver())
                        .getResolver(new MembershipGetResolver())
                        .deleteResolver(new MembershipStorIOSQLiteDeleteResolver())
                        .build())
                .addTypeMapping(ExtraPostJob.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<ExtraPostJob>builder()
                        .putResolver(new ExtraPostJobStorIOSQLitePutResolver())
                        .getResolver(new ExtraPostJobStorIOSQLiteGetResolver())
                        .deleteResolver(new ExtraPostJobStorIOSQLiteDeleteResolver())
                        .build())
                .addTypeMapping(VideoSettings.class, com.pushtorefresh.storio.sqlite.SQLiteTypeMapping.<VideoSettings>builder()
                        .putResolver(new VideoSettingsStorIOSQLitePutResolver())
                        .getResolver(new VideoSettingsStorIOSQLiteGetResolver())
                        .deleteResolver(new VideoSettingsStorIOSQLiteDeleteResolver())
                        .build())
                .build();
    }
}

/*
 * Maps a notification row and, when the query joined the related tables, adds data from their
 * columns. That data is the following flag, the group name, one user mention and one extra
 * mention. The StorIOSQLite instance is recorded per thread by performGet.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.NotificationStorIOSQLiteGetResolver;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import java.util.Collections;

public class NotificationGetResolver extends NotificationStorIOSQLiteGetResolver {

    private final ThreadLocal<StorIOSQLite> storIO = new ThreadLocal<>();

    public NotificationGetResolver() {
    }

    public NotificationGetResolver(@NonNull StorIOSQLite storIO) {
        this.storIO.set(storIO);
    }

    @NonNull
    @Override
    public Notification mapFromCursor(@NonNull Cursor cursor) {
        Notification notification = super.mapFromCursor(cursor);

        // The presence of user_is_following marks a joined query. Without it, only the base
        // mapping is returned, and the joined columns below are never read.
        if (cursor.getColumnIndex("user_is_following") != -1) {
            // Only the value 1 counts as following. Any other integer, including 0, gives false.
            notification.setIsFollowingUser(cursor.getInt(cursor.getColumnIndex("user_is_following")) == 1);

            //Update group full name for groups in notication
            notification.setGroupName(cursor.getString(cursor.getColumnIndex("groups_name")));


            // A mention is built only when its username is not NULL. A row with the join but no
            // mention leaves the user mentions as the base mapping set them.
            if (!cursor.isNull(cursor.getColumnIndex("mention_username"))) {
                Mention mention = new Mention();
                mention.setId(cursor.getLong(cursor.getColumnIndex("mention_mention_id")));
                mention.setUsername(cursor.getString(cursor.getColumnIndex("mention_username")));
                mention.setOffset(new int[]{
                        cursor.getInt(cursor.getColumnIndex("mention_offset_start")),
                        cursor.getInt(cursor.getColumnIndex("mention_offset_end"))});

                // The list always has exactly one element, because one row carries at most one
                // user mention.
                notification.setUserMentions(Collections.singletonList(mention));
                // The notification's user name is overwritten with the mention's username, but
                // only when a mention is present.
                notification.setUserName(mention.getUsername());
            }

            // Handled apart from the user mention: a row can add both, either one, or neither. The
            // extra mention's name, type, id and offsets are read the same way.
            if (!cursor.isNull(cursor.getColumnIndex("extra_mention_name"))) {
                ExtraMention mention = new ExtraMention();
                mention.setId(cursor.getLong(cursor.getColumnIndex("extra_mention_mention_id")));
                mention.setName(cursor.getString(cursor.getColumnIndex("extra_mention_name")));
                mention.setType(cursor.getString(cursor.getColumnIndex("extra_mention_type")));
                mention.setOffset(new int[]{
                        cursor.getInt(cursor.getColumnIndex("extra_mention_offset_start")),
                        cursor.getInt(cursor.getColumnIndex("extra_mention_offset_end"))});

                // One row gives at most one extra mention, so the list holds one element.
                notification.setExtraMentions(Collections.singletonList(mention));
            }
        }

        return notification;
    }

    @NonNull
    @Override
    public Cursor performGet(@NonNull StorIOSQLite storIO, @NonNull RawQuery rawQuery) {
        // Stored for the calling thread before the query runs.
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

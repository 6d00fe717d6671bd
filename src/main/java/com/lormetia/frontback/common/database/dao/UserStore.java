/*
 * Writes users and their following flag to the local database. saveFollowings replaces the whole
 * following set from a server list in one transaction, followUsers marks the given ids as
 * followed, and isFollowing reads the flag for one user. Other writes go through StorIO put
 * resolvers, either the type's default or one passed in.
 */
package com.lormetia.frontback.common.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormetia.frontback.API.UsersResponse2;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.CompactUserStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.resolvers.CompactUserFollowingPutResolver;
import com.lormetia.frontback.common.database.schema.UserTable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserStore {
    private com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;

    public UserStore(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO) {
        this.storIO = storIO;
    }


    /**
     * A null user is ignored.
     */
    public void putUser(CompactUser user) {
        if (user != null) {
            storIO.put().object(user).prepare().executeAsBlocking();
        }
    }

    public void putUserWithResolver(CompactUser compactUser, CompactUserStorIOSQLitePutResolver resolver) {
        if (compactUser != null) {
            storIO.put().object(compactUser).withPutResolver(resolver).prepare().executeAsBlocking();
        }
    }

    /**
     * A null list is ignored; otherwise every user is written with the given resolver.
     */
    public void putUsersWithResolver(List<CompactUser> compactUsers, CompactUserStorIOSQLitePutResolver resolver) {
        if(compactUsers != null) {
            storIO.put().objects(compactUsers).withPutResolver(resolver).prepare().executeAsBlocking();
        }
    }

    /**
     * This runs only when meta reports a change. Every user is first set to not following, then
     * each listed id is written as following, so users missing from the list end up not followed.
     * The finally makes storIO.lowLevel().endTransaction() run even when a step throws.
     */
    public void saveFollowings(UsersResponse2 followings) {
        if (followings.getMeta().isChanged()) {
            storIO.lowLevel().beginTransaction();

            try {
                long startTime = System.currentTimeMillis();

                // Only builds the query, so the timing logged next covers the build and not the
                // update.
                com.pushtorefresh.storio.sqlite.queries.RawQuery updateQueryAllFalse = com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("UPDATE user SET user_is_following = 0")
                        .build();
                timber.log.Timber.v("Update all is_following to 0 in " + (System.currentTimeMillis() - startTime));

                long startTimeIn = System.currentTimeMillis();
                // The reset runs as a statement, so it is applied before the inserts.
                storIO.lowLevel().executeSQL(updateQueryAllFalse);


                CompactUserFollowingPutResolver compactUserFollowingPutResolver = new CompactUserFollowingPutResolver();
                // Each id becomes a minimal user with just its id and the following flag, mapped
                // through CompactUserFollowingPutResolver.
                for (long i : followings.getUsers()) {
                    CompactUser user = new CompactUser();
                    user.setId(i);
                    user.setIs_following(true);

                    ContentValues contentValues = compactUserFollowingPutResolver.mapToContentValues(user);
                    // Conflict algorithm 4 ignores the insert; existing rows are updated instead
                    long id = storIO.lowLevel().insertWithOnConflict(compactUserFollowingPutResolver.mapToInsertQuery(user), contentValues, 4);
                    if(id == -1) {
                        storIO.lowLevel().update(compactUserFollowingPutResolver.mapToUpdateQuery(user), contentValues);
                    }
                }





                storIO.lowLevel().setTransactionSuccessful();
                timber.log.Timber.v("Inserted : " + followings.getUsers().size() + " in " + (System.currentTimeMillis() - startTimeIn));


                // One change notification covers the user, feed_post and notification tables once
                // all rows are written.
                Set<String> tableSet = new HashSet<>();
                tableSet.add("user");
                tableSet.add("feed_post");
                tableSet.add("notification");
                storIO.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance(tableSet));
            } finally {
                storIO.lowLevel().endTransaction();
            }
        }
    }

    /**
     * Sets the flag to 1 for each id inside one transaction. Ids with no user row change nothing,
     * and an empty array commits an empty transaction.
     */
    public void followUsers(long[] userIds) {
        try {
            storIO.lowLevel().beginTransaction();
            for (int i = 0; i < userIds.length; i++) {
                String updateQuery = "UPDATE user SET user_is_following = 1 WHERE user__id = ?";
                com.pushtorefresh.storio.sqlite.queries.RawQuery followUserQuery = com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query(updateQuery)
                        .args(userIds[i])
                        .affectsTables("user")
                        .build();
                storIO.executeSQL().withQuery(followUserQuery).prepare().executeAsBlocking();
            }
            storIO.lowLevel().setTransactionSuccessful();
        } finally {
            storIO.lowLevel().endTransaction();
        }
    }

    /**
     * Returns true only when a row exists and its flag is exactly 1; a missing user gives false.
     * The cursor is closed in the finally even if reading throws.
     */
    public boolean isFollowing(long id) {
        Cursor queryCursor = null;
        boolean result = false;
        try {
            queryCursor = storIO.get().cursor()
                    .withQuery(com.pushtorefresh.storio.sqlite.queries.RawQuery.builder().query("SELECT user_is_following FROM user WHERE user__id = ?")
                            .args(id).build()).prepare().executeAsBlocking();
            if (queryCursor.moveToFirst()) {
                if (queryCursor.getInt(0) == 1) {
                    result = true;
                }
            }
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
        return result;
    }


    /**
     * Returns the first column of the first row produced by UserTable.selectMinId, then closes the
     * cursor.
     */
    public long getMaxRowId() {
        Cursor cur = storIO.lowLevel().rawQuery(UserTable.selectMinId());
        cur.moveToFirst();
        long id = cur.getLong(0);
        cur.close();
        return id;
    }

}

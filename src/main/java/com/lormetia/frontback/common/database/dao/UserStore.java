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
    private com.f.a.c.c_2 storIO;

    public UserStore(com.f.a.c.c_2 storIO) {
        this.storIO = storIO;
    }


    /**
     * A null user is ignored.
     */
    public void putUser(CompactUser user) {
        if (user != null) {
            storIO.c().a(user).a().b();
        }
    }

    public void putUserWithResolver(CompactUser compactUser, CompactUserStorIOSQLitePutResolver resolver) {
        if (compactUser != null) {
            storIO.c().a(compactUser).a(resolver).a().b();
        }
    }

    /**
     * A null list is ignored. An empty one is still passed to the put.
     */
    public void putUsersWithResolver(List<CompactUser> compactUsers, CompactUserStorIOSQLitePutResolver resolver) {
        if(compactUsers != null) {
            storIO.c().a(compactUsers).a(resolver).a().b();
        }
    }

    /**
     * This runs only when meta reports a change. Every user is first set to not following, then
     * each listed id is written as following, so users missing from the list end up not followed.
     * The finally makes storIO.f().c() run even when a step throws.
     */
    public void saveFollowings(UsersResponse2 followings) {
        if (followings.getMeta().isChanged()) {
            storIO.f().a();

            try {
                long startTime = System.currentTimeMillis();

                com.f.a.c.c.d_2 updateQueryAllFalse = com.f.a.c.c.d_2.e().a("UPDATE user SET user_is_following = 0")
                        .a();
                f.a.a_2.a("Update all is_following to 0 in " + (System.currentTimeMillis() - startTime));

                long startTimeIn = System.currentTimeMillis();
                // The cursor is closed at once, and nothing is read from it.
                Cursor updateResult = storIO.f().b(updateQueryAllFalse);
                updateResult.close();


                CompactUserFollowingPutResolver compactUserFollowingPutResolver = new CompactUserFollowingPutResolver();
                for (long i : followings.getUsers()) {
                    CompactUser user = new CompactUser();
                    user.setId(i);
                    user.setIs_following(true);

                    ContentValues contentValues = compactUserFollowingPutResolver.mapToContentValues(user);
                    // Conflict algorithm 4 ignores the insert; existing rows are updated instead
                    long id = storIO.f().a(compactUserFollowingPutResolver.mapToInsertQuery(user), contentValues, 4);
                    if(id == -1) {
                        storIO.f().a(compactUserFollowingPutResolver.mapToUpdateQuery(user), contentValues);
                    }
                }





                storIO.f().b();
                f.a.a_2.a("Inserted : " + followings.getUsers().size() + " in " + (System.currentTimeMillis() - startTimeIn));


                Set<String> tableSet = new HashSet<>();
                tableSet.add("user");
                tableSet.add("feed_post");
                tableSet.add("notification");
                storIO.f().a(com.f.a.c.a_2.a(tableSet));
            } finally {
                storIO.f().c();
            }
        }
    }

    /**
     * Each id gets its own UPDATE inside one try/finally. Ids with no user row change nothing, and
     * an empty array runs no update.
     */
    public void followUsers(long[] userIds) {
        try {
            storIO.f().a();
            for (int i = 0; i < userIds.length; i++) {
                String updateQuery = "UPDATE user SET user_is_following = 1 WHERE user__id = ?";
                com.f.a.c.c.d_2 followUserQuery = com.f.a.c.c.d_2.e().a(updateQuery)
                        .a(userIds[i])
                        .a("user")
                        .a();
                storIO.a().a(followUserQuery).a().a();
            }
            storIO.f().b();
        } finally {
            storIO.f().c();
        }
    }

    /**
     * The result is true only when a row exists with user_is_following exactly 1, so a missing
     * user gives false. The cursor is closed even if reading throws.
     */
    public boolean isFollowing(long id) {
        Cursor queryCursor = null;
        boolean result = false;
        try {
            queryCursor = storIO.b().a()
                    .a(com.f.a.c.c.d_2.e().a("SELECT user_is_following FROM user WHERE user__id = ?")
                            .a(id).a()).a().b();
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


    public long getMaxRowId() {
        Cursor cur = storIO.f().b(UserTable.selectMinId());
        cur.moveToFirst();
        long id = cur.getLong(0);
        cur.close();
        return id;
    }

}

/*
 * Deletes and writes rows of the local post table, where a post is identified by its id together
 * with its group id.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.Post;

/**
 * Helper class to access data from the local database
 */
public class PostStore {
    private final com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;


    public PostStore(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO) {
        this.storIO = storIO;
    }

    /**
     * Removes only a row whose post id and group id both match; when none matches, nothing is
     * deleted and no error is raised.
     */
    public void deletePost(long postId, long groupId) {
        com.pushtorefresh.storio.sqlite.queries.DeleteQuery deleteDeletedPostQuery = com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder().table("post")
                .where("post__id = ? AND post_group_id = ? ")
                .whereArgs(postId, groupId)
                .build();
        storIO.delete().byQuery(deleteDeletedPostQuery).prepare().executeAsBlocking();
    }

    /**
     * Inserts or updates through the Post type's put resolver and returns which of the two
     * happened.
     */
    public com.pushtorefresh.storio.sqlite.operations.put.PutResult putPost(Post post) {
        return storIO.put().object(post).prepare().executeAsBlocking();
    }

}

/*
 * Builds the StorIO delete query for a Post, removing the post table row whose post_group_id and
 * post__id match the object's group_id and id, the key the put resolver updates by.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

/**
 * Maps a Post object to a delete query.
 */
public class PostStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Post> {
    @Override
    public DeleteQuery mapToDeleteQuery(Post post) {
        return DeleteQuery.builder()
                .table("post")
                .where("post_group_id = ? AND " +
                        "post__id = ?")
                .whereArgs(post.group_id, post.id)
                .build();
    }
}

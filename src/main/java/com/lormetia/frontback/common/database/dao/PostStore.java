package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.Post;

/**
 * Helper class to access data from the local database
 */
public class PostStore {
    private final com.f.a.c.c_2 storIO;


    public PostStore(com.f.a.c.c_2 storIO) {
        this.storIO = storIO;
    }

    /**
     * A post is keyed by id and group id together. The same post id in another group is kept.
     */
    public void deletePost(long postId, long groupId) {
        com.f.a.c.c.a_2 deleteDeletedPostQuery = com.f.a.c.c.a_2.d().a("post")
                .a("post__id = ? AND post_group_id = ? ")
                .a(postId, groupId)
                .a();
        storIO.d().a(deleteDeletedPostQuery).a().b();
    }

    public com.f.a.c.b.e.f_2 putPost(Post post) {
        return storIO.c().a(post).a().b();
    }

}

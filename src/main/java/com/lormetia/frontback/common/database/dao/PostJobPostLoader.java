/*
 * Side-effect step that fills a PostJob's post from the post table, matching both the job's post
 * id and its post group id. PostJobStore.getPostJob attaches it with doOnNext, and it queries
 * through that store's package-visible storIO field.
 */
package com.lormetia.frontback.common.database.dao;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class PostJobPostLoader implements Action1 {
    private final PostJobStore store;


    private PostJobPostLoader(PostJobStore store) {
        this.store = store;
    }

    public static Action1 create(PostJobStore store) {
        return new PostJobPostLoader(store);
    }

    @Override
    public void call(Object postJobArg) {
        PostJob postJob = (PostJob)postJobArg;
        // A null job passes through untouched; when no post row matches, the blocking get returns
        // null and the job's post is set to null.
        if (postJob != null) {
            Post post = store.storIO.get().object(Post.class)
                    .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder().table("post").where("post__id = ? AND post_group_id = ?")
                            .whereArgs(postJob.getPost_id(), postJob.getPost_group_id())
                            .build()).prepare().executeAsBlocking();
            postJob.setPost(post);
        }
    }
}

/*
 * Deletes a post row matched by its id and group id. It first finds the post's job, either
 * attached to the object or read from post_job by the same id pair, and runs that job's cancel
 * SQL. Deletion is then left to the default resolver, which builds its query through
 * mapToDeleteQuery.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.schema.PostJobTable;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class PostDeleteResolver extends DefaultDeleteResolver<Post> {

    @Override @NonNull
    protected DeleteQuery mapToDeleteQuery(@NonNull Post object) {
        return buildDeleteQuery(object);
    }

    @Override @NonNull
    public DeleteResult performDelete(@NonNull StorIOSQLite storIO, @NonNull Post object) {
        return deleteWithJob(storIO, object);
    }

    /**
     * Matches on post__id and the group id.
     */
    protected DeleteQuery buildDeleteQuery(@NonNull Post post) {
        return DeleteQuery.builder()
                .table("post")
                .where("post__id = ? AND post_group_id = ?")
                .whereArgs(post.getId(), post.getGroup_id())
                .build();
    }

    @NonNull
    public DeleteResult deleteWithJob(@NonNull StorIOSQLite storIO, @NonNull Post object) {
        // A job already attached to the post is used as is. The lookup below only runs when none
        // is attached.
        PostJob postJob = object.getJob();
        if (postJob == null) {
            // StorIO returns null for a single-object get when no row matches, so a post without a
            // job skips the cancel step.
            postJob = storIO.get().object(PostJob.class)
                    .withQuery(
                            Query.builder()
                                    .table("post_job")
                                    .where("post_job_post_id = ? AND post_job_post_group_id = ?")
                                    .whereArgs(object.getId(), object.getGroup_id())
                                    .build())
                    .prepare()
                    .executeAsBlocking();
        }

        if (postJob != null) {
            // The job is cancelled through SQL from PostJobTable rather than deleted here. This
            // runs before the post row is removed.
            storIO.executeSQL().withQuery(PostJobTable.getCancelQuery(postJob.getId())).prepare().executeAsBlocking();
        }

        // The default delete uses mapToDeleteQuery, and so buildDeleteQuery. A row is removed only
        // when both post__id and post_group_id match.
        return super.performDelete(storIO, object);

    }
}

/*
 * Deletes a PostReason row only when the post id, reason text and user id all match, so the three
 * fields together identify a row. The where arguments follow the same order as the placeholders.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

import java.io.Serializable;

public class PostReasonStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<PostReason> {
    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(PostReason object) {
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("post_reason")
                .where("post_reason_post_id = ? AND post_reason_reason = ? AND post_reason_user_id = ?")
                .whereArgs(new Serializable[]{object.postId, object.reason, object.userId})
                .build();
    }
}

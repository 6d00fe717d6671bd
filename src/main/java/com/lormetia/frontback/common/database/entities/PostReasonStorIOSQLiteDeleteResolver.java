package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b.a.a_2;

import java.io.Serializable;

public class PostReasonStorIOSQLiteDeleteResolver extends a_2<PostReason> {
    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(PostReason object) {
        // There is no id column, so a row is matched on postId, reason and userId together. The
        // Serializable array holds both Long and String arguments.
        return com.f.a.c.c.a_2.d()
                .a("post_reason")
                .a("post_reason_post_id = ? AND post_reason_reason = ? AND post_reason_user_id = ?")
                .a(new Serializable[]{object.postId, object.reason, object.userId})
                .a();
    }
}

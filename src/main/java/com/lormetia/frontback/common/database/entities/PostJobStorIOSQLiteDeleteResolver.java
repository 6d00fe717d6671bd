package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b.a.a_2;

/**
 * Deletes by primary key only, so object.id must be the stored row id.
 */
public class PostJobStorIOSQLiteDeleteResolver extends a_2<PostJob> {
    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(PostJob object) {
        return com.f.a.c.c.a_2.d()
                .a("post_job")
                .a("post_job__id = ?")
                .a(new Long[]{object.id})
                .a();
    }
}

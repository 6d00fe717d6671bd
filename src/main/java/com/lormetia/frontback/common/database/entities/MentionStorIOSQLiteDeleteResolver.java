package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b.a.a_2;

public class MentionStorIOSQLiteDeleteResolver extends a_2<Mention> {
    /**
     * Deletes by internal_id (mention__id), not by the mention id from the server.
     */
    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(Mention object) {
        return com.f.a.c.c.a_2.d()
                .a("mention")
                .a("mention__id = ?")
                .a(new Long[]{object.internal_id})
                .a();
    }
}

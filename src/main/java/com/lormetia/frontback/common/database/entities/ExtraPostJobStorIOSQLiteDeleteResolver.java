package com.lormetia.frontback.common.database.entities;

import android.support.annotation.NonNull;

import com.f.a.c.b.a.a_2;

public class ExtraPostJobStorIOSQLiteDeleteResolver extends a_2<ExtraPostJob> {

    @NonNull
    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(@NonNull ExtraPostJob object) {
        // Removes only the row whose extra_post_job__id equals the object's id.
        return com.f.a.c.c.a_2.d()
                .a("extra_post_job")
                .a("extra_post_job__id = ?")
                .a(object.id)
                .a();
    }
}

package com.lormetia.frontback.common.database.entities;

import com.f.a.c.b.a.a_2;

/**
 * Deletes a Group's row from the groups table, matched by its id.
 */
public class GroupStorIOSQLiteDeleteResolver extends a_2<Group> {

    @Override
    public com.f.a.c.c.a_2 mapToDeleteQuery(Group object) {
        // The id is passed as a bound argument, not joined into the where clause.
        return com.f.a.c.c.a_2.d()
                .a("groups")
                .a("groups__id = ?")
                .a(new Long[] {object.getId()})
                .a();
    }
}

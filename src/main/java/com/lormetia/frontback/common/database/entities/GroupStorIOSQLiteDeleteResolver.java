/*
 * Builds a StorIO delete query for the "groups" table. It matches the row whose groups__id column
 * equals the Group's id, which is passed as the only bound argument.
 */
package com.lormetia.frontback.common.database.entities;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;

public class GroupStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Group> {

    @Override
    public com.pushtorefresh.storio.sqlite.queries.DeleteQuery mapToDeleteQuery(Group object) {
        return com.pushtorefresh.storio.sqlite.queries.DeleteQuery.builder()
                .table("groups")
                .where("groups__id = ?")
                .whereArgs(new Long[] {object.getId()})
                .build();
    }
}

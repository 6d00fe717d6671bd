package com.lormetia.frontback.common.database.dao;

import android.database.Cursor;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.GroupStorIOSQLitePutResolver;
import com.lormetia.frontback.common.database.schema.GroupsTable;
import com.lormetia.frontback.common.database.schema.PostTable;
import com.lormetia.frontback.groups.api.models.GroupApiResponse.GroupMeta;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;

public class GroupDao {
    private com.f.a.c.c_2 storIO;

    public GroupDao(com.f.a.c.c_2 storIO){
        this.storIO = storIO;
    }

    public Observable<Group> getGroupObservable(long groupId){
        return buildGroupQuery(groupId).b();
    }

    public Group getGroup(long groupId){
        Group result = buildGroupQuery(groupId).a();
        return result;
    }

    /**
     * Shared by the blocking and Observable getters so both match a group on groups__id alone.
     */
    private com.f.a.c.b.c.g<Group> buildGroupQuery(long groupId) {
        return storIO.b()
                .b(Group.class)
                .a(
                        com.f.a.c.c.c_2.j()
                                .a("groups")
                                .a("groups__id = ?")
                                .a(groupId)
                                .a()
                )
                .a();
    }

    public Group getGroupByPermalink(String permalink) {
        Group result = storIO.b()
                .b(Group.class)
                .a(
                        com.f.a.c.c.c_2.j()
                                .a("groups")
                                .a("groups_permalink = ?")
                                .a(new String[]{permalink})
                                .a()
                )
                .a()
                .a();
        return result;
    }

    public Observable<List<Group>> searchGroups(CharSequence query) {
        return storIO.b()
                .a(Group.class)
                .a(GroupsTable.searchGroups(query))
                .a()
                .c();
    }

    /**
     * The emitted cursor is not closed here; the subscriber owns it.
     */
    public Observable<Cursor> searchGroupCursor(CharSequence query) {
        return storIO.b()
                .a()
                .a(GroupsTable.selectGroupsByName(query))
                .a()
                .c();
    }

    /**
     * Collects one count per group status value from the query rows. The query must supply columns
     * named "count" and "groups_group_status", because the indexes are looked up once by name.
     */
    public android.support.v4.g.f_2<Integer> countGroupsByStatus(CharSequence query){
        Cursor cursor = storIO.b()
                .a()
                .a(GroupsTable.countGroupsByStatus(query))
                .a()
                .b();

        final android.support.v4.g.f_2<Integer> countByStatus = new android.support.v4.g.f_2<>();

        int countIndex = cursor.getColumnIndex("count");
        int statusIndex = cursor.getColumnIndex("groups_group_status");
        // Starting before the first row, moveToNext visits every row. An empty cursor leaves the
        // result empty.
        while(cursor.moveToNext()){
            countByStatus.b(cursor.getLong(statusIndex), cursor.getInt(countIndex));
        }

        cursor.close();

        return countByStatus;
    }

    /**
     * Only the first two rows' counts are summed by CountCursorMapper, so any further rows from
     * countUnseenByStatus do not reach the total.
     */
    public Observable<Integer> countGroups() {
        return storIO.b()
                .a()
                .a(GroupsTable.countUnseenByStatus())
                .a()
                .c()
                .map(CountCursorMapper.getInstance());
    }

    /**
     * A null group returns null and touches nothing. The internal status is set before the write,
     * so the stored row carries it. A null resolver takes the branch without one.
     */
    public com.f.a.c.b.e.f_2 putGroupWithResolver(Group group, GroupStorIOSQLitePutResolver resolver){
        com.f.a.c.b.e.f_2 result = null;
        if (group != null) {
            group.setInternalGroupStatus();
            if (resolver != null) {
                result = storIO.c()
                        .a(group)
                        .a(resolver)
                        .a()
                        .b();
            } else {
                result = storIO.c()
                        .a(group)
                        .a()
                        .b();
            }
        }

        return result;
    }
    /**
     * A null group returns null. The status is also set again inside putGroupWithResolver.
     */
    public com.f.a.c.b.e.f_2 putGroup(Group group) {
        com.f.a.c.b.e.f_2 result = null;
        if(group != null) {
            group.setInternalGroupStatus();
            result = putGroupWithResolver(group, null);
        }

        return result;
    }

    public void putGroupsWithResolver(List<Group> groups, GroupStorIOSQLitePutResolver resolver){
        putGroupBatch(groups, resolver);
    }

    public void putGroups(List<Group> groups) {
        putGroupBatch(groups, null);
    }

    /**
     * Groups flagged deleted are collected for the first call, and the rest, with their internal
     * status set, for the second. The first call always runs before the second. A null list or
     * null element throws in the loop, and an empty list still makes both calls with empty lists.
     */
    private void putGroupBatch(List<Group> groups, GroupStorIOSQLitePutResolver resolver){
        List<Group> putList = new ArrayList<>();
        List<Group>deleteList = new ArrayList<>();
        for (Group group : groups) {
            if(group.isDeleted()) {
                deleteList.add(group);
            }else{
                group.setInternalGroupStatus();
                putList.add(group);
            }
        }

        storIO.d()
                .a(deleteList)
                .a()
                .b();

        com.f.a.c.b.e.c_2.a_2 putOperation = storIO.c().a(putList);
        // The resolver is optional; without one the operation is used as built.
        if(resolver != null){
            putOperation.a(resolver);
        }

        putOperation.a()
            .b();
    }

    public void deleteGroupLinks(final Long groupId, final Long userId) {
        storIO.d()
                .a(
                        PostTable.deleteByGroupAndUserQuery(groupId, userId)
                )
                .a()
                .b();
    }

    public void deleteGroup(final long groupId) {
        storIO.a()
                .a(
                        GroupsTable.clearUnseenPosts(groupId)
                )
                .a()
                .a();
    }

    public void clearGroupTable() {
        storIO
                .a()
                .a(GroupsTable.deleteByStatus())
                .a()
                .a();
    }

    public void updateGroupStatus(long groupId, GroupMeta meta, boolean isMember){
        storIO.a()
                .a(GroupsTable.updateGroupStatus(groupId, meta, isMember))
                .a()
                .a();
    }


    /**
     * The cursor is not closed here, so whoever consumes it must close it.
     */
    public Single<Cursor> queryGroupsByIds(List<Long> groupIds) {
        return storIO.b()
                .a()
                .a(GroupsTable.selectByIds(groupIds))
                .a()
                .d();
    }

}

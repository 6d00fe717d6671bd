/*
 * Stores and queries groups, their status counts and group links through StorIO. Single-group
 * reads share one prepared query that runs either blocking or as an observable, while searches and
 * counts use queries built by GroupsTable. Before a group is stored, setInternalGroupStatus is
 * called on it. Batch writes split incoming groups into deletes and puts by their deleted flag.
 */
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
    private com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;

    public GroupDao(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO){
        this.storIO = storIO;
    }

    /**
     * Shares buildGroupQuery with getGroup and re-emits whenever the groups table is notified of a
     * change.
     */
    public Observable<Group> getGroupObservable(long groupId){
        return buildGroupQuery(groupId).asRxObservable();
    }

    /**
     * Blocking read of the same prepared query; it returns null when no row has this id.
     */
    public Group getGroup(long groupId){
        return buildGroupQuery(groupId).executeAsBlocking();
    }

    private com.pushtorefresh.storio.sqlite.operations.get.PreparedGetObject<Group> buildGroupQuery(long groupId) {
        return storIO.get()
                .object(Group.class)
                .withQuery(
                        com.pushtorefresh.storio.sqlite.queries.Query.builder()
                                .table("groups")
                                .where("groups__id = ?")
                                .whereArgs(groupId)
                                .build()
                )
                .prepare();
    }

    /**
     * Exact match on the permalink; it returns null when no row matches.
     */
    public Group getGroupByPermalink(String permalink) {
        Group result = storIO.get()
                .object(Group.class)
                .withQuery(
                        com.pushtorefresh.storio.sqlite.queries.Query.builder()
                                .table("groups")
                                .where("groups_permalink = ?")
                                .whereArgs(new String[]{permalink})
                                .build()
                )
                .prepare()
                .executeAsBlocking();
        return result;
    }

    /**
     * Emits whole Group objects from GroupsTable.searchGroups, whereas searchGroupCursor returns
     * raw cursors from a name-based query that subscribers must close.
     */
    public Observable<List<Group>> searchGroups(CharSequence query) {
        return storIO.get()
                .listOfObjects(Group.class)
                .withQuery(GroupsTable.searchGroups(query))
                .prepare()
                .asRxObservable();
    }

    public Observable<Cursor> searchGroupCursor(CharSequence query) {
        return storIO.get()
                .cursor()
                .withQuery(GroupsTable.selectGroupsByName(query))
                .prepare()
                .asRxObservable();
    }

    /**
     * Builds a map from status to count from the grouped query. Columns are found by the names
     * count and groups_group_status, so the query must alias them that way. Calling moveToNext on
     * a fresh cursor starts at the first row, an empty result gives an empty map, and a repeated
     * status keeps its later count.
     */
    public android.support.v4.util.LongSparseArray<Integer> countGroupsByStatus(CharSequence query){
        Cursor cursor = storIO.get()
                .cursor()
                .withQuery(GroupsTable.countGroupsByStatus(query))
                .prepare()
                .executeAsBlocking();

        final android.support.v4.util.LongSparseArray<Integer> countByStatus = new android.support.v4.util.LongSparseArray<>();

        int countIndex = cursor.getColumnIndex("count");
        int statusIndex = cursor.getColumnIndex("groups_group_status");
        while(cursor.moveToNext()){
            countByStatus.put(cursor.getLong(statusIndex), cursor.getInt(countIndex));
        }

        cursor.close();

        return countByStatus;
    }

    /**
     * Emits one integer per query run through CountCursorMapper, which adds the values of the
     * first two rows and closes each cursor.
     */
    public Observable<Integer> countGroups() {
        return storIO.get()
                .cursor()
                .withQuery(GroupsTable.countUnseenByStatus())
                .prepare()
                .asRxObservable()
                .map(CountCursorMapper.getInstance());
    }

    /**
     * A null group yields null without touching the database. A null resolver falls back to the
     * put resolver that StorIO has registered for Group.
     */
    public com.pushtorefresh.storio.sqlite.operations.put.PutResult putGroupWithResolver(Group group, GroupStorIOSQLitePutResolver resolver){
        com.pushtorefresh.storio.sqlite.operations.put.PutResult result = null;
        if (group != null) {
            group.setInternalGroupStatus();
            if (resolver != null) {
                result = storIO.put()
                        .object(group)
                        .withPutResolver(resolver)
                        .prepare()
                        .executeAsBlocking();
            } else {
                result = storIO.put()
                        .object(group)
                        .prepare()
                        .executeAsBlocking();
            }
        }

        return result;
    }
    /**
     * Uses the default resolver and returns null for a null group.
     */
    public com.pushtorefresh.storio.sqlite.operations.put.PutResult putGroup(Group group) {
        com.pushtorefresh.storio.sqlite.operations.put.PutResult result = null;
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
     * Each group goes to exactly one list: deleted groups are removed by their mapped key, and the
     * rest get their internal status set and are put, with deletes running first. For example,
     * three groups with the middle one deleted give one delete and a put of two. An empty input
     * still runs both operations on empty lists.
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

        storIO.delete()
                .objects(deleteList)
                .prepare()
                .executeAsBlocking();

        com.pushtorefresh.storio.sqlite.operations.put.PreparedPutCollectionOfObjects.Builder<Group> putOperation = storIO.put().objects(putList);
        if(resolver != null){
            putOperation.withPutResolver(resolver);
        }

        putOperation.prepare()
            .executeAsBlocking();
    }

    public void deleteGroupLinks(final Long groupId, final Long userId) {
        storIO.delete()
                .byQuery(
                        PostTable.deleteByGroupAndUserQuery(groupId, userId)
                )
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Raw SQL statements built by GroupsTable notify observers only of the tables their RawQuery
     * declares as affected.
     */
    public void deleteGroup(final long groupId) {
        storIO.executeSQL()
                .withQuery(
                        GroupsTable.clearUnseenPosts(groupId)
                )
                .prepare()
                .executeAsBlocking();
    }

    public void clearGroupTable() {
        storIO
                .executeSQL()
                .withQuery(GroupsTable.deleteByStatus())
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Writes counts from the server meta directly into the group's row, and isMember is passed
     * through to the SQL builder.
     */
    public void updateGroupStatus(long groupId, GroupMeta meta, boolean isMember){
        storIO.executeSQL()
                .withQuery(GroupsTable.updateCounts(groupId, meta, isMember))
                .prepare()
                .executeAsBlocking();
    }


    /**
     * Emits one cursor for the listed ids and never re-emits on later changes; the subscriber must
     * close it.
     */
    public Single<Cursor> queryGroupsByIds(List<Long> groupIds) {
        return storIO.get()
                .cursor()
                .withQuery(GroupsTable.selectByIds(groupIds))
                .prepare()
                .asRxSingle();
    }

}

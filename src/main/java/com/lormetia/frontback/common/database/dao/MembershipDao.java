/*
 * Reads and writes group memberships through StorIO. Puts call setInternalGroupStatus on each
 * entry before writing, cursor reads are observable, and every other operation blocks the calling
 * thread.
 */
package com.lormetia.frontback.common.database.dao;

import android.database.Cursor;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.schema.UserGroupTable;

import java.util.List;

import rx.Observable;

public class MembershipDao {
    private com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;

    public MembershipDao(com.pushtorefresh.storio.sqlite.StorIOSQLite storIO){
        this.storIO = storIO;
    }

    /**
     * includeMissing is passed to UserGroupTable.selectGroupUsers. The observable emits a new
     * cursor whenever the queried tables are notified, and subscribers must close each cursor.
     */
    public Observable<Cursor> getMembershipCursor(long groupId, boolean includeMissing) {
        return storIO.get()
                .cursor()
                .withQuery(UserGroupTable.selectGroupUsers(groupId, includeMissing))
                .prepare()
                .asRxObservable();
    }

    public void deleteMembershipById(Long groupId) {
        storIO.delete()
                .byQuery(UserGroupTable.deleteByGroupId(groupId))
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Every entry is prepared before a single batch put, so a null entry throws before anything is
     * written.
     */
    public void putMemberships(List<Membership> membershipList) {

        for(Membership membership: membershipList) {
            membership.setInternalGroupStatus();
        }

        storIO.put()
                .objects(membershipList)
                .prepare()
                .executeAsBlocking();
    }

    public void deleteMembership(Membership membership){
        storIO.delete()
                .object(membership)
                .prepare()
                .executeAsBlocking();
    }

    public void putMembership(Membership membership){
        membership.setInternalGroupStatus();
        storIO.put()
                .object(membership)
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Returns the first column of the first row from UserGroupTable.selectMaxId, so the query must
     * return a row.
     */
    public long getFirstMembershipId() {
        Cursor cursor = storIO.get()
                .cursor()
                .withQuery(UserGroupTable.selectMaxId())
                .prepare()
                .executeAsBlocking();
        cursor.moveToFirst();
        long minId = cursor.getLong(0);
        cursor.close();

        return minId;
    }

    /**
     * Reads one value from UserGroupTable.selectMinId in the same way, with the same need for a
     * returned row.
     */
    public long getLastMembershipId() {
        Cursor cursor = storIO.get()
                .cursor()
                .withQuery(UserGroupTable.selectMinId())
                .prepare()
                .executeAsBlocking();
        cursor.moveToFirst();
        long minId = cursor.getLong(0);
        cursor.close();

        return minId;
    }
}

package com.lormetia.frontback.common.database.dao;

import android.database.Cursor;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.schema.UserGroupTable;

import java.util.List;

import rx.Observable;

public class MembershipDao {
    private com.f.a.c.c_2 storIO;

    public MembershipDao(com.f.a.c.c_2 storIO){
        this.storIO = storIO;
    }

    public Observable<Cursor> getMembershipCursor(long groupId, boolean includeMissing) {
        return storIO.b()
                .a()
                .a(UserGroupTable.selectGroupUsers(groupId, includeMissing))
                .a()
                .c();
    }

    public void deleteMembershipById(Long groupId) {
        storIO.d()
                .a(UserGroupTable.deleteByGroupId(groupId))
                .a()
                .b();
    }

    /**
     * Every membership gets its internal status set before the whole list goes into a single call.
     * A null list throws in the loop.
     */
    public void putMemberships(List<Membership> membershipList) {

        for(Membership membership: membershipList) {
            membership.setInternalGroupStatus();
        }

        storIO.c()
                .a(membershipList)
                .a()
                .b();
    }

    public void deleteMembership(Membership membership){
        storIO.d()
                .a(membership)
                .a()
                .b();
    }

    public void putMembership(Membership membership){
        // Status is set before the write so the stored row carries it.
        membership.setInternalGroupStatus();
        storIO.c()
                .a(membership)
                .a()
                .b();
    }

    /**
     * The result of moveToFirst is not checked, so the query must return at least one row. Column
     * 0 of that row is returned and the cursor closed.
     */
    public long getFirstMembershipId() {
        Cursor cursor = storIO.b()
                .a()
                .a(UserGroupTable.selectMaxId())
                .a()
                .b();
        cursor.moveToFirst();
        long minId = cursor.getLong(0);
        cursor.close();

        return minId;
    }

    /**
     * As above, the query must return a row. Column 0 is read and the cursor closed before
     * returning.
     */
    public long getLastMembershipId() {
        Cursor cursor = storIO.b()
                .a()
                .a(UserGroupTable.selectMinId())
                .a()
                .b();
        cursor.moveToFirst();
        long minId = cursor.getLong(0);
        cursor.close();

        return minId;
    }
}

/*
 * Represents one user's membership in a group: the user and group ids, an external invitation id,
 * the membership state as text, a numeric status derived from it, and paging data for lists.
 * setInternalGroupStatus converts the state string into the numeric status, and the
 * is...Internally checks read only that number, so the status must be set, by that method or from
 * storage, before they are used. It also travels between Android components as a Parcelable, with
 * the optional CompactUser written last.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;

public class Membership implements Parcelable, PaginatedAdapter.PageableItem {

    long id;
    long groupId;
    long userId;
    long externalInviteId;
    String state; //can be "owner", "member", "invited", "invited_external", "waiting_approval", "closed"
    String invitedAt;
    /**
     * Marks where the next page starts; hasNextId treats null or any value up to 0 as no further
     * page.
     */
    Long next_before_id;
    // 0 invited, 1 waiting approval, 2 member, 3 closed, 4 archived
    Integer group_status;
    boolean can_post_in_restricted_group;
    /**
     * Starts at Long.MAX_VALUE unless a setter, storage or a parcel supplies another value.
     */
    long order_id = Long.MAX_VALUE;

    private CompactUser user;

    public Membership() {
    }

    /**
     * Leaves id, state and group_status unset, so a membership built this way has no status until
     * setState and setInternalGroupStatus are called.
     */
    public Membership(long group_id, long user_id, long external_invite_id){
        this.externalInviteId = external_invite_id;
        this.groupId = group_id;
        this.userId = user_id;
    }

    // ------- GETTERS / SETTERS ------ //
    public CompactUser getUser() {
        return user;
    }

    public void setUser(CompactUser user) {
        this.user = user;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInvitedAt() {
        return invitedAt;
    }

    public void setInvitedAt(String invited_at) {
        this.invitedAt = invited_at;
    }

    public Long getNext_before_id() {
        return next_before_id;
    }

    public void setNext_before_id(Long next_before_id) {
        this.next_before_id = next_before_id;
    }

    /**
     * Compares case-insensitively and throws NullPointerException when state is null.
     */
    public boolean isOwner(){
        return getState().equalsIgnoreCase("owner");
    }

    public Integer getGroup_status() {
        return group_status;
    }

    public void setGroup_status(Integer group_status) {
        this.group_status = group_status;
    }

    public boolean isCan_post_in_restricted_group() {
        return can_post_in_restricted_group;
    }

    public void setCan_post_in_restricted_group(boolean can_post_in_restricted_group) {
        this.can_post_in_restricted_group = can_post_in_restricted_group;
    }

    /**
     * Maps the state text to a status code: owner and member give 2, invited and invited_external
     * give 0, waiting_approval gives 1, closed gives 3, and any other string gives 4. A null state
     * leaves group_status as it was. The switch is case-sensitive, so "Owner" falls to the default
     * of 4 even though isOwner would return true.
     */
    public void setInternalGroupStatus(){
        if (getState() != null) {
            switch (getState()) {
                case "owner":
                    setGroup_status(2);
                    break;
                case "member":
                    setGroup_status(2);
                    break;
                case "invited_external":
                    setGroup_status(0);
                    break;
                case "closed":
                    setGroup_status(3);
                    break;
                case "invited":
                    setGroup_status(0);
                    break;
                case "waiting_approval":
                    setGroup_status(1);
                    break;
                default:
                    setGroup_status(4);
                    break;

            }
        }

    }

    /**
     * Each of these checks unboxes group_status, so they throw NullPointerException while it is
     * null; for example, after setInternalGroupStatus with state "closed", only isClosedInternally
     * returns true.
     */
    public boolean isInvitedInternally(){
        return getGroup_status() == 0;
    }

    public boolean isApprovalInternally(){
        return getGroup_status() == 1;
    }

    public boolean isMemberInternally(){
        return getGroup_status() == 2;
    }

    public boolean isArchivedInternally(){
        return getGroup_status() == 4;
    }

    public boolean isClosedInternally(){
        return getGroup_status() == 3;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getExternalInviteId() {
        return externalInviteId;
    }

    @Override
    public boolean hasNextId() {
        // For example, null gives false, 0 gives false and 57 gives true.
        return getNext_before_id() != null && getNext_before_id() > 0;
    }

    // ------- PARCELABLE ------ //
    protected Membership(Parcel in) {
        id = in.readLong();
        groupId = in.readLong();
        userId = in.readLong();
        externalInviteId = in.readLong();
        state = in.readString();
        invitedAt = in.readString();
        next_before_id = (Long) in.readValue(Long.class.getClassLoader());
        // The boolean travels as one byte, and any non-zero value means true.
        can_post_in_restricted_group = in.readByte() != 0;
        group_status = (Integer) in.readValue(Integer.class.getClassLoader());
        order_id = in.readLong();
        user = in.readParcelable(CompactUser.class.getClassLoader());
    }

    public static final Creator<Membership> CREATOR = new Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel in) {
            return new Membership(in);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(groupId);
        dest.writeLong(userId);
        dest.writeLong(externalInviteId);
        dest.writeString(state);
        dest.writeString(invitedAt);
        dest.writeValue(next_before_id);
        dest.writeByte((byte) (can_post_in_restricted_group ? 1 : 0));
        dest.writeValue(group_status);
        dest.writeLong(order_id);
        // The flags are passed through so the nested CompactUser writes itself under the same
        // parcel flags.
        dest.writeParcelable(user, flags);
    }
}

/*
 * Holds the four user fields a grouped notification needs, namely id, username, small avatar URL
 * and following flag, as an immutable User that can travel in a Parcel. The other accessors either
 * return fixed values (not a contact, no next id) or throw a RuntimeException, so an instance must
 * only reach code that reads the supported fields.
 */
package com.lormetia.frontback.notifications.grouped;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.database.entities.User;

public class SmallUser implements User {
    private final long userId;
    private final String username;
    private final String avatarUrl;
    private final boolean following;

    /**
     * Package-private, so instances come from classes in this package, such as
     * GroupedNotification, or from CREATOR.
     */
    SmallUser(long userId, String username, String avatarUrl, boolean following) {
        this.userId = userId;
        this.username = username;
        this.avatarUrl = avatarUrl;
        this.following = following;
    }

    @Override public long getId() {
        return userId;
    }

    @Override public String getIdString() {
        return String.valueOf(userId);
    }

    @Override public String getUsername() {
        return username;
    }

    @Override public String getName() {
        throw new RuntimeException("SmallUser doesn't implement this method");
    }

    @Override public String getSmall_avatar_url() {
        return avatarUrl;
    }

    @Override public boolean is_following() {
        return following;
    }

    /**
     * Throws because the following flag is final and cannot change after construction.
     */
    @Override public void setIs_following(boolean following) {
        throw new RuntimeException("SmallUser doesn't implement this method");
    }

    @Override public boolean isAContact() {
        return false;
    }

    @Override public boolean hasAMatchingContact() {
        return false;
    }

    @Override public Long getNextBeforeId() {
        return null;
    }

    @Override public void setNextBeforeId(Long nextId) {
        throw new RuntimeException("SmallUser doesn't implement this method");
    }

    @Override public boolean hasNextId() {
        return false;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.avatarUrl);
        // The following flag is stored as one byte, 1 or 0, and read back as any non-zero byte
        // meaning true.
        dest.writeByte(following ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every field after the change.
     */
    private SmallUser(Parcel in) {
        this.userId = in.readLong();
        this.username = in.readString();
        this.avatarUrl = in.readString();
        this.following = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SmallUser> CREATOR = new Parcelable.Creator<SmallUser>() {
        @Override public SmallUser createFromParcel(Parcel source) {
            return new SmallUser(source);
        }

        @Override public SmallUser[] newArray(int size) {
            return new SmallUser[size];
        }
    };
}

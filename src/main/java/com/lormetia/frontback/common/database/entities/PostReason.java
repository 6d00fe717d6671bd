/*
 * Records a reason attached to a post for a user, with a local update time and an optional
 * CompactUser. In the database a row is identified by post id, reason and user id together. It
 * implements Parcelable so it can be passed between Android components, and its chainable setters
 * return the same instance.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PostReason implements Parcelable {
    public static final Creator<PostReason> CREATOR = new Creator<PostReason>() {
        @Override
        public PostReason createFromParcel(Parcel in) {
            return new PostReason(in);
        }

        @Override
        public PostReason[] newArray(int size) {
            return new PostReason[size];
        }
    };
    long postId;
    String reason;
    long userId;
    /**
     * Defaults to the construction time; objects filled from the database or from a parcel then
     * overwrite it.
     */
    long updatedAtLocal = System.currentTimeMillis();
    CompactUser compactUser;

    public PostReason() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (userId, postId, reason,
     * updatedAtLocal, compactUser); changing one order without the other mixes up the values.
     */
    protected PostReason(Parcel in) {
        userId = in.readLong();
        postId = in.readLong();
        reason = in.readString();
        updatedAtLocal = in.readLong();
        compactUser = in.readParcelable(CompactUser.class.getClassLoader());
    }

    /**
     * Returns this so setters can be chained, e.g. new PostReason().setPostId(1).setReason(r).
     */
    public PostReason setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public PostReason setPostId(long postId) {
        this.postId = postId;
        return this;
    }

    public PostReason setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public long getPostId() {
        return postId;
    }

    public CompactUser getCompactUser() {
        return compactUser;
    }

    public PostReason setCompactUser(CompactUser compactUser) {
        this.compactUser = compactUser;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public long getUpdatedAtLocal() {
        return updatedAtLocal;
    }

    public void setUpdatedAtLocal(long updatedAtLocal) {
        this.updatedAtLocal = updatedAtLocal;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(postId);
        dest.writeString(reason);
        dest.writeLong(updatedAtLocal);
        dest.writeParcelable(compactUser, flags);
    }
}

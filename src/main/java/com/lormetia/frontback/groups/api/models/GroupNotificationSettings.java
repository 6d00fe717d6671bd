/*
 * Per-group push notification switches that travel between Android components as a Parcelable. One
 * posts flag sets group_post, while one activities flag drives the reaction, reaction-after-you
 * and like flags together, and activities count as enabled only when all three agree.
 */
package com.lormetia.frontback.groups.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupNotificationSettings implements Parcelable {

    public GroupNotificationSettings(boolean posts, boolean activities) {
        this.group_post = posts;
        this.group_reaction = activities;
        this.group_reaction_after_you = activities;
        this.group_like = activities;
    }

    public boolean isPostsNotificationsEnabled() {
        return group_post;
    }

    /**
     * One false flag, for example read back from a parcel, is enough to report activities as off.
     */
    public boolean isActivitiesNotificationsEnabled() {
        return group_like && group_reaction && group_reaction_after_you;
    }

    public static final Parcelable.Creator<GroupNotificationSettings> CREATOR =
            new Parcelable.Creator<GroupNotificationSettings>() {
                @Override
                public GroupNotificationSettings createFromParcel(Parcel source) {
                    return new GroupNotificationSettings(source);
                }

                @Override
                public GroupNotificationSettings[] newArray(int size) {
                    return new GroupNotificationSettings[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes a single byte, 1 or 0, and this order must match the reads in the
        // Parcel constructor exactly or the flags come back swapped.
        dest.writeByte(group_post ? (byte) 1 : (byte) 0);
        dest.writeByte(group_reaction ? (byte) 1 : (byte) 0);
        dest.writeByte(group_reaction_after_you ? (byte) 1 : (byte) 0);
        dest.writeByte(group_like ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the four bytes in write order; any nonzero byte counts as true.
     */
    protected GroupNotificationSettings(Parcel in) {
        this.group_post = in.readByte() != 0;
        this.group_reaction = in.readByte() != 0;
        this.group_reaction_after_you = in.readByte() != 0;
        this.group_like = in.readByte() != 0;
    }

    private boolean group_post;
    private boolean group_reaction;
    private boolean group_reaction_after_you;
    private boolean group_like;
}

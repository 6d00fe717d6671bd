/*
 * Holds reaction paging and permission data: whether posting publicly or privately is allowed, a
 * total count, and after and before ids. Writing and reading follow the same order: next_after_id,
 * total_count, can_post, can_post_privately. next_before_id is not in the parcel, so a rebuilt
 * copy has it null.
 */
package com.lormetia.frontback.API;

import android.os.Parcel;
import android.os.Parcelable;

public class ReactionMeta implements Parcelable {
    public boolean can_post;
    public boolean can_post_privately;
    public int total_count;
    public Long next_after_id;
    public Long next_before_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null Long, and readValue returns null for it, so a missing id
        // survives the round trip.
        dest.writeValue(this.next_after_id);
        dest.writeInt(this.total_count);
        // Each boolean becomes one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.can_post ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_post_privately ? (byte) 1 : (byte) 0);
    }

    public ReactionMeta() {
    }

    protected ReactionMeta(Parcel in) {
        this.next_after_id = (Long) in.readValue(Long.class.getClassLoader());
        this.total_count = in.readInt();
        this.can_post = in.readByte() != 0;
        this.can_post_privately = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ReactionMeta> CREATOR = new Parcelable.Creator<ReactionMeta>() {
        @Override
        public ReactionMeta createFromParcel(Parcel source) {
            return new ReactionMeta(source);
        }

        @Override
        public ReactionMeta[] newArray(int size) {
            return new ReactionMeta[size];
        }
    };
}

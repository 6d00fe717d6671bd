/*
 * Holds one hashtag occurrence in a caption: the tag's id and text, its character range in the
 * caption, and the post, reaction and group it belongs to. It exposes the range and text through
 * CaptionFormattable and can be passed between Android components as a Parcelable, writing and
 * reading every field in one fixed order.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Hashtag implements Parcelable, CaptionFormattable {

    /**
     * Key of the stored tag row (tag__id), which the delete and update queries match on, while id
     * holds the tag's own id.
     */
    long tagging_id;
    /**
     * Stays -1 when the stored group id is NULL, because the get resolver only overwrites it for a
     * non-null column.
     */
    Long group_id = -1L;
    long id;
    /**
     * Two entries, start then end, set through setOffset because the tag columns don't hold it;
     * getOffsetstart, getOffsetend and toString index into it, so it must be set before they run.
     */
    int[] offset;
    String text;
    String thumb_url;

    long postId;
    long reactionId;

    public Hashtag() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getOffsetstart() {
        return offset[0];
    }

    @Override
    public int getOffsetend() {
        return offset[1];
    }

    public void setOffset(int[] offset) {
        this.offset = offset;
    }

    @Override
    public String getText() {
        return text;
    }

    public String getThumbUrl() {
        return thumb_url;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setReactionId(long reactionId) {
        this.reactionId = reactionId;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    @Override
    public String toString() {
        return tagging_id + " " + offset[0] + " " + offset[1] + " " + text;
    }

    // ------- PARCELABLE ------- //
    protected Hashtag(Parcel in) {
        tagging_id = in.readLong();
        group_id = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readLong();
        offset = in.createIntArray();
        text = in.readString();
        thumb_url = in.readString();
        postId = in.readLong();
        reactionId = in.readLong();
    }

    public static final Creator<Hashtag> CREATOR = new Creator<Hashtag>() {
        @Override
        public Hashtag createFromParcel(Parcel in) {
            return new Hashtag(in);
        }

        @Override
        public Hashtag[] newArray(int size) {
            return new Hashtag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tagging_id);
        // writeValue keeps a null group_id distinct from a number, and the constructor's readValue
        // reads it back in the same position.
        dest.writeValue(group_id);
        dest.writeLong(id);
        dest.writeIntArray(offset);
        dest.writeString(text);
        dest.writeString(thumb_url);
        dest.writeLong(postId);
        dest.writeLong(reactionId);
    }
}

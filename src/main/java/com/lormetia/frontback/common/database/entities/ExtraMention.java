/*
 * Marks a span of caption text for a named mention, with a type that defaults to group. It links
 * the span to a post, reaction, notification or post group by id. It serves as caption text
 * through CaptionFormattable and travels through a Parcel, and writeToParcel and the Parcel
 * constructor must handle the fields in the same order. internal_id is the database row key, while
 * id is the mentioned entity's id; the resolvers keep these two apart.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExtraMention implements Parcelable, CaptionFormattable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String GROUP = "group";
    }

    /**
     * This is the row key used by the delete resolver, not the id that getId returns.
     */
    long internal_id;
    long id;
    long notificationId;
    long postGroupId;
    long postId;
    long reactionId;
    String name;
    /**
     * This holds the start and end positions as a two-element array. When it is null, both offsets
     * read as 0.
     */
    int[] offset;
    String type = Type.GROUP;
    /**
     * It starts as the clock time at construction, and the cursor and Parcel paths overwrite it.
     */
    long updatedAtLocal = System.currentTimeMillis();

    public ExtraMention() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. postGroupId comes back boxed
     * through readValue and is then unboxed into the primitive field.
     */
    protected ExtraMention(Parcel in) {
        internal_id = in.readLong();
        id = in.readLong();
        postGroupId = (Long) in.readValue(Long.class.getClassLoader());
        offset = in.createIntArray();
        name = in.readString();
        postId = in.readLong();
        reactionId = in.readLong();
        notificationId = in.readLong();
        updatedAtLocal = in.readLong();
        type = in.readString();
    }

    public static final Creator<ExtraMention> CREATOR = new Creator<ExtraMention>() {
        @Override
        public ExtraMention createFromParcel(Parcel in) {
            return new ExtraMention(in);
        }

        @Override
        public ExtraMention[] newArray(int size) {
            return new ExtraMention[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getOffsetstart() {
        // Returns offset[0] when an array is present, and 0 when it is null.
        return offset != null ? offset[0] : 0;
    }

    @Override
    public int getOffsetend() {
        // Reads the second element, so a non-null offset must hold at least two values.
        return offset != null ? offset[1] : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getText() {
        return name;
    }

    public void setOffset(int[] offset) {
        this.offset = offset;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setReactionId(long reactionId) {
        this.reactionId = reactionId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getUpdatedAtLocal() {
        return updatedAtLocal;
    }

    public void setUpdatedAtLocal(long updatedAtLocal) {
        this.updatedAtLocal = updatedAtLocal;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(internal_id);
        dest.writeLong(id);
        dest.writeValue(postGroupId);
        // writeIntArray also records the length and null, so createIntArray gives back the same
        // array or null.
        dest.writeIntArray(offset);
        dest.writeString(name);
        dest.writeLong(postId);
        dest.writeLong(reactionId);
        dest.writeLong(notificationId);
        dest.writeLong(updatedAtLocal);
        dest.writeString(type);
    }

    public void setInternalId(long internal_id) {
        this.internal_id = internal_id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

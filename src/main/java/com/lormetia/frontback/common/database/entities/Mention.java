/*
 * Holds a mention of a user inside a caption, with its character offsets, and carries it in three
 * forms: an Android Parcel, a SQLite row through the Mention StorIO resolvers, and JSON read by
 * Gson. writeToParcel and the Parcel constructor must handle fields in the same order. The nested
 * Nicknames class packs three provider nicknames into one ';'-separated string, and that string is
 * what travels through the parcel.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Mention implements Parcelable, CaptionFormattable {

    /**
     * Lets Android rebuild Mention objects and arrays from a Parcel.
     */
    public static final Creator<Mention> CREATOR = new Creator<Mention>() {
        @Override
        public Mention createFromParcel(Parcel in) {
            return new Mention(in);
        }

        @Override
        public Mention[] newArray(int size) {
            return new Mention[size];
        }
    };

    /**
     * Row key in the mention table, used by the update and delete resolvers; isLocal treats a
     * negative value as local.
     */
    long internal_id;
    long id;
    /**
     * Defaults to -1, which the get resolver keeps when the group column is NULL; it is boxed so
     * it can also be null.
     */
    Long group_id = -1L;
    /**
     * Two entries, start then end, read by getOffsetstart and getOffsetend; when null, both return
     * 0.
     */
    int[] offset;
    String username;
    long postId;
    long reactionId;
    long notificationId;
    /**
     * Starts at the creation time; the Parcel constructor and the get resolver overwrite it with
     * the stored value.
     */
    long updatedAtLocal = System.currentTimeMillis();

    /**
     * Filled by Gson from the authentication_nicknames JSON key.
     */
    @SerializedName(value = "authentication_nicknames")
    Nicknames nicknames;

    public Mention() {
    }

    protected Mention(Parcel in) {
        // Reads must follow the same order as writeToParcel; reordering either side shifts every
        // later field.
        internal_id = in.readLong();
        id = in.readLong();
        // readValue pairs with writeValue, so a null group_id survives the parcel.
        group_id = (Long) in.readValue(Long.class.getClassLoader());
        offset = in.createIntArray();
        username = in.readString();
        postId = in.readLong();
        reactionId = in.readLong();
        notificationId = in.readLong();
        updatedAtLocal = in.readLong();

        // A null string means no nicknames were written, so the field stays null.
        final String nicknamesString = in.readString();
        if (nicknamesString != null) {
            nicknames = new Nicknames(nicknamesString);
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getOffsetstart() {
        return offset != null ? offset[0] : 0;
    }

    @Override
    public int getOffsetend() {
        return offset != null ? offset[1] : 0;
    }

    @Override
    public String getText() {
        return username;
    }

    public void setOffset(int[] offset) {
        this.offset = offset;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setReactionId(long reactionId) {
        this.reactionId = reactionId;
    }

    public void setNotificationId(long notificationId) {this.notificationId = notificationId;}

    public long getUpdatedAtLocal() {
        return updatedAtLocal;
    }

    public void setUpdatedAtLocal(long updatedAtLocal) {
        this.updatedAtLocal = updatedAtLocal;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(internal_id);
        dest.writeLong(id);
        dest.writeValue(group_id);
        dest.writeIntArray(offset);
        dest.writeString(username);
        dest.writeLong(postId);
        dest.writeLong(reactionId);
        dest.writeLong(notificationId);
        dest.writeLong(updatedAtLocal);

        // Always written so the reader stays aligned; null when there are no nicknames
        dest.writeString(nicknames != null ? nicknames.toString() : null);
    }

    /**
     * A null argument is ignored and leaves any current nicknames in place.
     */
    public void setNicknames(String nicknames) {
        if (nicknames != null) {
            this.nicknames = new Nicknames(nicknames);
        }
    }

    public Nicknames getNicknames() {
        return nicknames;
    }

    public void setInternalId(long id) {
        this.internal_id = id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLocal() {
        return internal_id < 0;
    }

    /**
     * Stored as three ';'-separated values, with a placeholder for empty ones.
     */
    public static class Nicknames {
        /**
         * Empty slots are written as this marker because String.split drops trailing empty
         * strings: "a;;" would split into one part instead of three.
         */
        private static final String PLACEHOLDER = "%~%";
        private static final String SPLIT_CHAR = ";";

        public String facebook;
        public String twitter;
        public String google;

        public Nicknames() {}

        /**
         * Only a string that splits into exactly three parts fills the fields; anything else
         * leaves all three null. For example, "a;%~%;b" gives facebook "a", twitter null and
         * google "b".
         */
        Nicknames(String nicknames) {
            final String[] split = nicknames.split(SPLIT_CHAR);
            if (split.length == 3) {
                facebook = getNickname(split[0]);
                twitter = getNickname(split[1]);
                google = getNickname(split[2]);
            }
        }

        private String getNickname(String nickname) {
            // Maps both the marker and an empty part back to null.
            return TextUtils.isEmpty(nickname) || PLACEHOLDER.equals(nickname) ? null : nickname;
        }

        @Override
        public String toString() {
            // For example, facebook "a" with twitter and google null gives "a;%~%;%~%".
            return getNicknameOrPlaceholder(facebook)
                    + SPLIT_CHAR + getNicknameOrPlaceholder(twitter)
                    + SPLIT_CHAR + getNicknameOrPlaceholder(google);
        }

        private String getNicknameOrPlaceholder(String nickname) {
            return TextUtils.isEmpty(nickname) ? PLACEHOLDER : nickname;
        }
    }
}

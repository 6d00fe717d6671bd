/*
 * Holds one user's profile fields, follow and block flags, counts and avatar URLs. It can be
 * filled from JSON through Gson, from a database row by the StorIO resolvers in this package, or
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, because a Parcel carries no field names. The resolvers read and assign the
 * fields directly and store only part of them, so a new persisted field needs matching changes in
 * both the put and get resolvers. equals and hashCode use the same set of fields, including the
 * local update timestamp.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompactUser implements Parcelable, User  {
    /**
     * Fields are protected so the resolvers in this package can assign them directly, bypassing
     * the final setters.
     */
    protected long id;
    protected String username;
    protected String name;
    protected String email;
    protected String bio;

    protected String location;
    protected String medium_avatar_url;
    protected String small_avatar_url;
    protected String original_avatar_url;
    protected String frontcode_url;

    /**
     * A primitive, so it reads as 0 when the source gives no value, unlike the boxed counts below.
     */
    protected int posts_count;

    /**
     * The JSON key "private" is a Java keyword, so this annotation makes Gson map it onto
     * is_private.
     */
    @SerializedName("private")
    protected boolean is_private;

    protected boolean is_following;
    protected boolean is_blocking;
    /**
     * The counts are boxed so that null can mean unknown, which is different from zero; Parcel and
     * cursor code both keep a null count null.
     */
    protected Integer followees_count;
    protected Integer followers_count;
    protected Integer groups_count;
    /**
     * Starts as the clock time at construction, and the cursor and Parcel paths overwrite it with
     * the stored value. Because equals compares it, two users with identical data built a
     * millisecond apart are not equal.
     */
    protected long updatedAtLocal = System.currentTimeMillis();
    /**
     * This field and the three below travel through a Parcel but are not written by the put
     * resolver, so a user loaded from the database has them null or false.
     */
    protected String contact_source;
    protected Integer will_be_deleted_in_n_days;
    protected boolean hasAMatchingContact;
    /**
     * Kept private, unlike the others, and reached only through its accessors and hasNextId.
     */
    private Long nextBeforeId;

    /**
     * Used by the get resolver, which then assigns the stored columns; everything else keeps its
     * default, except updatedAtLocal, which is set at construction.
     */
    public CompactUser() {}

    /**
     * id must not be null, because it is unboxed into the primitive field.
     */
    public CompactUser(Long id, String username) {
        this.id = id;
        this.username = username;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans come back from one
     * byte each, where any nonzero byte means true. Nullable numbers come back through readValue,
     * so a null that was written comes back as null.
     */
    protected CompactUser(Parcel in) {
        id = in.readLong();
        username = in.readString();
        name = in.readString();
        email = in.readString();
        bio = in.readString();
        location = in.readString();
        medium_avatar_url = in.readString();
        small_avatar_url = in.readString();
        original_avatar_url = in.readString();
        posts_count = in.readInt();
        is_private = in.readByte() != 0;
        is_following = in.readByte() != 0;
        is_blocking = in.readByte() != 0;
        followees_count = (Integer) in.readValue(Integer.class.getClassLoader());
        followers_count = (Integer) in.readValue(Integer.class.getClassLoader());
        updatedAtLocal = in.readLong();
        contact_source = in.readString();
        will_be_deleted_in_n_days = (Integer) in.readValue(Integer.class.getClassLoader());
        hasAMatchingContact = in.readByte() != 0;
        nextBeforeId = (Long) in.readValue(Long.class.getClassLoader());
        groups_count = (Integer) in.readValue(Integer.class.getClassLoader());
        frontcode_url = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel, as the Parcelable
     * contract requires.
     */
    public static final Creator<CompactUser> CREATOR = new Creator<CompactUser>() {
        @Override
        public CompactUser createFromParcel(Parcel in) {
            return new CompactUser(in);
        }

        @Override
        public CompactUser[] newArray(int size) {
            return new CompactUser[size];
        }
    };

    /**
     * @return The id of the user
     */
    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getIdString() {
        return "USER_" + getId();
    }
    
    @Override
    public String getUsername() {
        return username;
    }

    /**
     * @return Real name of the user
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * @return The email address
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return The user's biography
     */
    public final String getBio() {
        return bio;
    }

    /**
     * @return The user's location
     */
    public final String getLocation() {
        return location;
    }

    /**
     * @return URL for the user's medium avatar
     */
    public final String getMedium_avatar_url() {
        return medium_avatar_url;
    }

    /**
     * @return URL for the user's small avatar
     */
    @Override
    public final String getSmall_avatar_url() {
        return small_avatar_url;
    }

    /**
     * @return URL for the user's original avatar
     */
    public final String getOriginal_avatar_url() {
        return original_avatar_url;
    }

    public final String getFrontcode_url() {
        return frontcode_url;
    }

    public void setFrontcode_url(String frontcode_url) {
        this.frontcode_url = frontcode_url;
    }

    /**
     * @return Return the biggest Thumbnail available between the original, the medium avatar url and the small avatar url
     */
    public String getBiggestAvailableAvatarUrl(){
        return original_avatar_url != null ? original_avatar_url : medium_avatar_url != null ? medium_avatar_url : small_avatar_url;
    }

    /**
     * @return How many posts the user has
     */
    public final int getPosts_count() {
        return posts_count;
    }

    /**
     * @return Whether the account is private
     */
    public final boolean is_private() {
        return is_private;
    }

    /**
     * @return The current user is following him
     */
    @Override
    public final boolean is_following() {
        return is_following;
    }

    /**
     * @return The current user has blocked him
     */
    public final boolean is_blocking() {
        return is_blocking;
    }

    /**
     * @return How many people the user is following
     */
    public final Integer getFollowees_count() {
        return followees_count;
    }

    /**
     * @return The user's groups count
     */
    public final Integer getGroups_count() {
        return groups_count;
    }

    /**
     * @return How many people are following the user
     */
    public final Integer getFollowers_count() {
        return followers_count;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setMedium_avatar_url(String medium_avatar_url) {
        this.medium_avatar_url = medium_avatar_url;
    }

    public final void setSmall_avatar_url(String small_avatar_url) {
        this.small_avatar_url = small_avatar_url;
    }

    public final void setOriginal_avatar_url(String original_avatar_url) {
        this.original_avatar_url = original_avatar_url;
    }

    public final void setPosts_count(int posts_count) {
        this.posts_count = posts_count;
    }

    public final void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    @Override
    public final void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public final void setIs_blocking(boolean is_blocking) {
        this.is_blocking = is_blocking;
    }

    public final void setFollowees_count(Integer followees_count) {
        this.followees_count = followees_count;
    }

    public final void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    /**
     * Flips the local flag only; the follower counts are left unchanged.
     */
    public final void toggleFollow(){
        is_following = !is_following;
    }

    /**
     * Reads the flag through the final getter, which returns the field itself, so this is the same
     * as negating is_blocking.
     */
    public final void toggleBlocking(){
        is_blocking = !is_blocking();
    }

    @Override
    public void setNextBeforeId(Long nextBeforeId) {
        this.nextBeforeId = nextBeforeId;
    }

    @Override
    public Long getNextBeforeId() {
        return nextBeforeId;
    }

    public long getUpdatedAtLocal() {
        return updatedAtLocal;
    }

    public void setUpdatedAtLocal(long updatedAtLocal) {
        this.updatedAtLocal = updatedAtLocal;
    }

    public Integer getWill_be_deleted_in_n_days() {
        return will_be_deleted_in_n_days;
    }

    public String getContact_source() {
        return contact_source;
    }

    @Override
    public boolean isAContact() {
        return false;
    }

    @Override
    public boolean hasAMatchingContact() {
        return hasAMatchingContact;
    }

	public void setHasAMatchingContact(boolean hasAMatchingContact) {
		this.hasAMatchingContact = hasAMatchingContact;
	}

    @Override
    public boolean hasNextId() {
        return getNextBeforeId() != null && getNextBeforeId() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(bio);
        dest.writeString(location);
        dest.writeString(medium_avatar_url);
        dest.writeString(small_avatar_url);
        dest.writeString(original_avatar_url);
        dest.writeInt(posts_count);
        dest.writeByte((byte) (is_private ? 1 : 0));
        dest.writeByte((byte) (is_following ? 1 : 0));
        dest.writeByte((byte) (is_blocking ? 1 : 0));
        dest.writeValue(followees_count);
        dest.writeValue(followers_count);
        dest.writeLong(updatedAtLocal);
        dest.writeString(contact_source);
        dest.writeValue(will_be_deleted_in_n_days);
        dest.writeByte((byte) (hasAMatchingContact ? 1 : 0));
        dest.writeValue(nextBeforeId);
        dest.writeValue(groups_count);
        dest.writeString(frontcode_url);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;

        if (! (o instanceof CompactUser)) return false;

        CompactUser user = (CompactUser)o;

        return id == user.id && posts_count == user.posts_count && is_private == user.is_private && is_following == user.is_following && is_blocking == user.is_blocking && updatedAtLocal == user.updatedAtLocal && hasAMatchingContact == user.hasAMatchingContact
                && !(username != null ? !username.equals(user.username) : user.username != null)
                && !(name != null ? !name.equals(user.name) : user.name != null)
                && !(email != null ? !email.equals(user.email) : user.email != null)
                && !(bio != null ? !bio.equals(user.bio) : user.bio != null)
                && !(location != null ? !location.equals(user.location) : user.location != null)
                && !(medium_avatar_url != null ? !medium_avatar_url.equals(user.medium_avatar_url) : user.medium_avatar_url != null)
                && !(small_avatar_url != null ? !small_avatar_url.equals(user.small_avatar_url) : user.small_avatar_url != null)
                && !(original_avatar_url != null ? !original_avatar_url.equals(user.original_avatar_url) : user.original_avatar_url != null)
                && !(followees_count != null ? !followees_count.equals(user.followees_count) : user.followees_count != null)
                && !(followers_count != null ? !followers_count.equals(user.followers_count) : user.followers_count != null)
                && !(groups_count != null ? !groups_count.equals(user.groups_count) : user.groups_count != null)
                && !(frontcode_url != null ? !frontcode_url.equals(user.frontcode_url) : user.frontcode_url != null)
                && !(contact_source != null ? !contact_source.equals(user.contact_source) : user.contact_source != null)
                && !(will_be_deleted_in_n_days != null ? !will_be_deleted_in_n_days.equals(user.will_be_deleted_in_n_days) : user.will_be_deleted_in_n_days != null)
                && !(nextBeforeId != null ? !nextBeforeId.equals(user.nextBeforeId) : user.nextBeforeId != null);

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (bio != null ? bio.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (medium_avatar_url != null ? medium_avatar_url.hashCode() : 0);
        result = 31 * result + (small_avatar_url != null ? small_avatar_url.hashCode() : 0);
        result = 31 * result + (original_avatar_url != null ? original_avatar_url.hashCode() : 0);
        result = 31 * result + posts_count;
        result = 31 * result + (is_private ? 1 : 0);
        result = 31 * result + (is_following ? 1 : 0);
        result = 31 * result + (is_blocking ? 1 : 0);
        result = 31 * result + (followees_count != null ? followees_count.hashCode() : 0);
        result = 31 * result + (followers_count != null ? followers_count.hashCode() : 0);
        result = 31 * result + (groups_count != null ? groups_count.hashCode() : 0);
        result = 31 * result + (int) (updatedAtLocal ^ (updatedAtLocal >>> 32));
        result = 31 * result + (frontcode_url != null ? frontcode_url.hashCode() : 0);
        result = 31 * result + (contact_source != null ? contact_source.hashCode() : 0);
        result = 31 * result + (will_be_deleted_in_n_days != null ? will_be_deleted_in_n_days.hashCode() : 0);
        result = 31 * result + (hasAMatchingContact ? 1 : 0);
        result = 31 * result + (nextBeforeId != null ? nextBeforeId.hashCode() : 0);
        return result;
    }

}

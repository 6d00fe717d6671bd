/*
 * User record for people nearby, filled field by field, copied from a CompactUser or restored from
 * a Parcel. It implements User with fixed answers for paging and contacts: no next id, not a
 * contact, no matching contact. Equality and hashing use only id and username, so instances that
 * differ in name, avatar or following state count as equal.
 */
package com.lormetia.frontback.model.nearby;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;

public class NearbyUser implements User {
    public long id;
    public String username;
    public String name;
    public String small_avatar_url;
    public boolean following;

    public NearbyUser() {
        // Empty constructor
    }

    /**
     * following always starts false here, whatever the source user holds.
     */
    public NearbyUser(CompactUser user) {
        id = user.getId();
        username = user.getUsername();
        name = user.getName();
        small_avatar_url = user.getSmall_avatar_url();
        following = false;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getIdString() {
        // For example, id 42 gives "NEARBY_42".
        return "NEARBY_" + id;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSmall_avatar_url() {
        return small_avatar_url;
    }

    @Override
    public boolean is_following() {
        return following;
    }

    @Override
    public void setIs_following(boolean is_following) {
        following = is_following;
    }

    @Override
    public Long getNextBeforeId() {
        return null;
    }

    /**
     * The value is discarded, so getNextBeforeId keeps returning null.
     */
    @Override
    public void setNextBeforeId(Long id) {
    }

    @Override
    public boolean hasNextId() {
        return false;
    }

    @Override
    public boolean isAContact() {
        return false;
    }

    @Override
    public boolean hasAMatchingContact() {
        return false;
    }


    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NearbyUser)) return false;

        NearbyUser nearbyUser = (NearbyUser) o;

        if (id != nearbyUser.id) return false;
        // This throws NullPointerException if this instance's username is null.
        if (!username.equals(nearbyUser.username)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves.
        int result = (int) (id ^ (id >>> 32));
        // Like equals, this needs a non-null username.
        result = 31 * result + username.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, or the fields
        // are restored into the wrong slots.
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(small_avatar_url);
        // The boolean goes in as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(following ? (byte) 1 : (byte) 0);
    }

    private NearbyUser(Parcel in) {
        id = in.readLong();
        username = in.readString();
        name = in.readString();
        small_avatar_url = in.readString();
        following = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NearbyUser> CREATOR = new Parcelable.Creator<NearbyUser>() {
        public NearbyUser createFromParcel(Parcel source) {
            return new NearbyUser(source);
        }

        public NearbyUser[] newArray(int size) {
            return new NearbyUser[size];
        }
    };
}

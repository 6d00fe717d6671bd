/*
 * VenueStats holds a venue's user and post counts. They are parcelled as two ints, and the
 * protected constructor reads them back in the same order. The public no-argument constructor
 * leaves both counts at zero.
 */
package com.lormetia.frontback.social.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueStats implements Parcelable {
    public int usersCount;
    public int postsCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; the two ints differ only by their position.
        dest.writeInt(this.usersCount);
        dest.writeInt(this.postsCount);
    }

    public VenueStats() {
    }

    protected VenueStats(Parcel in) {
        this.usersCount = in.readInt();
        this.postsCount = in.readInt();
    }

    public static final Creator<VenueStats> CREATOR = new Creator<VenueStats>() {
        @Override
        public VenueStats createFromParcel(Parcel source) {
            return new VenueStats(source);
        }

        @Override
        public VenueStats[] newArray(int size) {
            return new VenueStats[size];
        }
    };
}

/*
 * VenueLocation holds a venue's postal address as seven strings. writeToParcel and the Parcel
 * constructor handle them in the same fixed order; crossStreet and state are private and are only
 * carried through the parcel.
 */
package com.lormetia.frontback.social.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueLocation implements Parcelable {
    public String address;
    private String crossStreet;
    public String postalCode;
    public String cc;
    public String city;
    private String state;
    public String country;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Swapping two writes would put each value
        // into the other's field when read back.
        dest.writeString(address);
        dest.writeString(crossStreet);
        dest.writeString(postalCode);
        dest.writeString(cc);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
    }

    public static final Creator<VenueLocation> CREATOR = new Creator<VenueLocation>() {
        @Override
        public VenueLocation createFromParcel(Parcel in) {
            return new VenueLocation(in);
        }

        @Override
        public VenueLocation[] newArray(int size) {
            return new VenueLocation[size];
        }
    };

    /**
     * Package-private, and used by CREATOR.
     */
    VenueLocation(Parcel in) {
        address = in.readString();
        crossStreet = in.readString();
        postalCode = in.readString();
        cc = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
    }
}

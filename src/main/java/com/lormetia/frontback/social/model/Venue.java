/*
 * Venue is a PagedItem that carries a location, its categories and its stats. It is written to a
 * Parcel in the order PagedItem state, location, categories, stats, and the private constructor
 * reads it back in that same order.
 */
package com.lormetia.frontback.social.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;

import java.util.ArrayList;
import java.util.List;

public class Venue extends PagedItem implements Parcelable, PaginatedAdapter.PageableItem {
    public boolean isCurrentLocation;
    public VenueLocation location;
    public List<Category> categories;
    public VenueStats stats;

    public Venue(boolean isCurrentLocation) {
        this.isCurrentLocation = isCurrentLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes first because the private constructor calls super(in) before it reads anything
        // else; any change here must be matched there.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeTypedList(this.categories);
        dest.writeParcelable(this.stats, flags);
    }

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    private Venue(Parcel in) {
        super(in);
        this.location = in.readParcelable(VenueLocation.class.getClassLoader());
        // Reads into a new list, so categories is never null after unparcelling, even when the
        // list was empty when written.
        categories = new ArrayList<>();
        in.readTypedList(categories, Category.CREATOR);
        this.stats = in.readParcelable(VenueStats.class.getClassLoader());
    }

    @Override
    public boolean hasNextId() {
        // Always reports that there is no next id to PaginatedAdapter.
        return false;
    }
}

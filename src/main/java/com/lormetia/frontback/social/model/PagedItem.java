package com.lormetia.frontback.social.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the venue-search models (Venue, Category): the id and display name the server sends,
 * written to and read from a Parcel in that order before the subclass fields.
 */
public abstract class PagedItem implements Parcelable {
    public String id;
    public String name;

    public PagedItem() {
    }

    protected PagedItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }
}

/*
 * Category is a Parcelable PagedItem that adds no fields of its own, so it parcels only what
 * PagedItem writes. Its private Parcel constructor and its CREATOR let Venue rebuild a list of
 * categories with readTypedList.
 */
package com.lormetia.frontback.social.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category extends PagedItem implements Parcelable {

    public Category() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private Category(Parcel in) {
        super(in);
    }
}

/*
 * Holds a single share URL and moves it through an Android Parcel as one string, which may be
 * null.
 */
package com.lormetia.frontback.API;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareUrl implements Parcelable {
    public String url;

    public ShareUrl() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private ShareUrl(Parcel in) {
        this.url = in.readString();
    }

    /**
     * Android looks this field up by name to recreate ShareUrl objects from a Parcel.
     */
    public static final Parcelable.Creator<ShareUrl> CREATOR = new Parcelable.Creator<ShareUrl>() {
        @Override
        public ShareUrl createFromParcel(Parcel source) {
            return new ShareUrl(source);
        }

        @Override
        public ShareUrl[] newArray(int size) {
            return new ShareUrl[size];
        }
    };
}

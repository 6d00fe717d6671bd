// Stand-in for Smart Lock's Credential (id, password, name, picture), parcelable so it travels in result Intents.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id, password, name;
    private final Uri profilePictureUri;

    private Credential(String id, String password, String name, Uri picture) {
        this.id = id;
        this.password = password;
        this.name = name;
        this.profilePictureUri = picture;
    }

    public String getId() { return id; }
    public String getPassword() { return password; }
    public String getName() { return name; }

    @Override public int describeContents() { return 0; }
    /**
     * Writes only these four strings, so this parcel layout does not match Play services'
     * Credential.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(password);
        dest.writeString(name);
        dest.writeString(profilePictureUri == null ? null : profilePictureUri.toString());
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override public Credential createFromParcel(Parcel in) {
            String id = in.readString(), pw = in.readString(), name = in.readString(), pic = in.readString();
            return new Credential(id, pw, name, pic == null ? null : Uri.parse(pic));
        }
        @Override public Credential[] newArray(int size) { return new Credential[size]; }
    };

    public static class Builder {
        private final String id;
        private String password, name;
        private Uri picture;

        /**
         * The id is not checked here, unlike Play services, which rejects a null or empty
         * identifier.
         */
        public Builder(String id) { this.id = id; }
        public Builder setPassword(String password) { this.password = password; return this; }
        public Builder setName(String name) { this.name = name; return this; }
        public Builder setProfilePictureUri(Uri uri) { this.picture = uri; return this; }
        public Credential build() { return new Credential(id, password, name, picture); }
    }
}

/*
 * Holds a linked social account: provider, uid, token and secret, nickname and name, avatar URL,
 * and the invalid and used-for-registration flags. It is Parcelable. writeToParcel writes the
 * seven strings and then the two flags, and the Parcel constructor reads them back in that same
 * order. Neither public constructor sets the flags, and they have getters only. An object built in
 * code therefore has both flags false, and only a copy rebuilt from a Parcel carries them over.
 */
package com.lormetia.frontback.API;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialAccount implements Parcelable {
    /**
     * Android finds CREATOR by its name, so placing it before the fields does not change
     * behaviour.
     */
    public static final Creator<SocialAccount> CREATOR = new Creator<SocialAccount>() {
        @Override
        public SocialAccount createFromParcel(Parcel in) {
            return new SocialAccount(in);
        }

        @Override
        public SocialAccount[] newArray(int size) {
            return new SocialAccount[size];
        }
    };

    private String provider;
    private String uid;
    private String token;
    private String secret;
    private String nickname;
    private String name;
    private String avatar_url;
    private boolean invalid;
    private boolean used_for_user_registration;

    /**
     * Leaves every string null and both flags false.
     */
    public SocialAccount() {
    }

    public SocialAccount(String provider, String uid, String token, String secret, String nickname, String name, String avatar_url) {

        this.provider = provider;
        this.uid = uid;
        this.token = token;
        this.secret = secret;
        this.nickname = nickname;
        this.name = name;
        this.avatar_url = avatar_url;
    }

    public String getProvider() {
        return provider;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isUsedForUserRegistration() {
        return used_for_user_registration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(secret);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeString(avatar_url);
        // Each flag becomes one byte, 1 for true and 0 for false; the two lines use different
        // casts but write the same values.
        dest.writeByte((byte) (invalid ? 1 : 0));
        dest.writeByte(used_for_user_registration ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order written; swapping any two reads shifts later strings into the
     * wrong fields.
     */
    protected SocialAccount(Parcel in) {
        provider = in.readString();
        uid = in.readString();
        token = in.readString();
        secret = in.readString();
        nickname = in.readString();
        name = in.readString();
        avatar_url = in.readString();
        // Any nonzero byte reads back as true.
        invalid = in.readByte() != 0;
        used_for_user_registration = in.readByte() != 0;
    }
}

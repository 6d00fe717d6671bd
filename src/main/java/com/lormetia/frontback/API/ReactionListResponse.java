/*
 * Carries one page of reactions with its ReactionMeta, as an ApiResult typed by ApiErrorType, and
 * can travel through an Android Parcel. The error constructor first runs the no-argument one,
 * which passes ApiErrorType.class to the base class, and then records the RetrofitError.
 * hasReactions reports whether any reaction in the list is still live, skipping destroyed ones.
 */
package com.lormetia.frontback.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.error.RetrofitError;

import java.util.List;

public class ReactionListResponse extends ApiResult<ApiErrorType> implements Parcelable {

    private List<Reaction> reactions;
    private ReactionMeta meta;

    public ReactionListResponse() {
        super(ApiErrorType.class);
    }

    public ReactionListResponse(RetrofitError error) {
        // Runs first so the base class receives ApiErrorType.class before setError is called.
        this();

        setError(error);
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public ReactionMeta getMeta() {
        return meta;
    }

    public void setMeta(ReactionMeta meta) {
        this.meta = meta;
    }

    public boolean hasReactions() {
        // A null or empty list counts as having no reactions.
        if (reactions == null || reactions.isEmpty()) {
            return false;
        }

        // True as soon as one reaction in the list is not destroyed
        for (int i = 0; i < reactions.size(); i++) {
            if (!reactions.get(i).isDestroyed()) {
                return true;
            }
        }

        // Reached only when every reaction is destroyed; for example, a list of two destroyed
        // reactions gives false, while adding one live reaction gives true.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // meta is written first and then reactions, and the Parcel constructor reads them back in
        // that order.
        dest.writeParcelable(this.meta, 0);
        dest.writeTypedList(this.reactions);
    }

    /**
     * Restores only meta and reactions. It does not go through this(), so the base class gets its
     * implicit no-argument constructor here.
     */
    protected ReactionListResponse(Parcel in) {
        this.meta = in.readParcelable(ReactionMeta.class.getClassLoader());
        this.reactions = in.createTypedArrayList(Reaction.CREATOR);
    }

    /**
     * Android uses this to rebuild a ReactionListResponse from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<ReactionListResponse> CREATOR = new Parcelable.Creator<ReactionListResponse>() {
        @Override
        public ReactionListResponse createFromParcel(Parcel source) {
            return new ReactionListResponse(source);
        }

        @Override
        public ReactionListResponse[] newArray(int size) {
            return new ReactionListResponse[size];
        }
    };
}

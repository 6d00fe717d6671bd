/*
 * Holds paging and count data for a feed response (a before id, a folder identifier, a total count
 * and a user list) and carries part of it through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same order: next_before_id, last_folder_identifier, total_count, then
 * users. Only these four fields are parcelled, so subfeed_states and feed_up_to_date stay at their
 * defaults in a rebuilt copy.
 */
package com.lormetia.frontback.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.database.entities.CompactUser;

import java.util.List;
import java.util.SortedMap;

public class FeedMeta implements Parcelable {
    private Long next_before_id;
    private Long last_folder_identifier;
    private long total_count;
    private List<CompactUser> users;
    private SortedMap<String, Object> subfeed_states;
    private Boolean feed_up_to_date;

    public Long getNext_before_id() {
        return next_before_id;
    }

    public Long getLast_folder_identifier() {
        return last_folder_identifier;
    }

    public List<CompactUser> getUsers() {
        return users;
    }

    public long getTotal_count() {
        return total_count;
    }

    public void setTotal_count(long total_count) {
        this.total_count = total_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.next_before_id);
        dest.writeValue(this.last_folder_identifier);
        // writeValue boxes the long to a Long, which is why the reader casts readValue to Long
        // before unboxing it.
        dest.writeValue(this.total_count);
        dest.writeTypedList(this.users);
    }

    public FeedMeta() {
    }

    protected FeedMeta(Parcel in) {
        this.next_before_id = (Long) in.readValue(Long.class.getClassLoader());
        this.last_folder_identifier = (Long) in.readValue(Long.class.getClassLoader());
        this.total_count = (Long) in.readValue(Long.class.getClassLoader());
        // A null list passed to writeTypedList comes back as null here, not as an empty list.
        this.users = in.createTypedArrayList(CompactUser.CREATOR);
    }

    /**
     * Android uses this to rebuild a FeedMeta through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<FeedMeta> CREATOR = new Parcelable.Creator<FeedMeta>() {
        @Override
        public FeedMeta createFromParcel(Parcel source) {
            return new FeedMeta(source);
        }

        @Override
        public FeedMeta[] newArray(int size) {
            return new FeedMeta[size];
        }
    };
}

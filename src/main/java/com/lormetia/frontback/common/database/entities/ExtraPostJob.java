/*
 * A parcelable record of one extra file attached to a PostJob, holding its file path, media type,
 * state and amazonId. It also stores the owning job's id and creation time. The StorIO resolvers
 * in this package read and write its package-private fields directly, and Parcel round-trips use
 * writeToParcel and the protected Parcel constructor.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExtraPostJob implements Parcelable {

    /**
     * Holds one of the Type constants; the IntDef is checked only at compile time, so any int can
     * still arrive from a cursor or parcel.
     */
    @Type
    int type;

    /**
     * Boxed so that it can stay null until the object has been read back from a stored row.
     */
    Long id;
    String fileName;
    String amazonId;
    long createdAt;
    long post_job_id;
    boolean blocking;
    /**
     * A new job starts as PENDING unless a cursor or parcel overwrites it.
     */
    String state = "PENDING";

    public ExtraPostJob() {
    }

    /**
     * The link to the parent job and the creation time are copied from referencedPostJob, so both
     * records share the same createdAt value.
     */
    public ExtraPostJob(String fileName, PostJob referencedPostJob, boolean blocking) {
        this();
        this.post_job_id = referencedPostJob.getId();
        this.createdAt = referencedPostJob.createdAt;
        this.fileName = fileName;
        this.blocking = blocking;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAmazonId() {
        return amazonId;
    }

    public long getPost_job_id() {
        return post_job_id;
    }

    public void setPost_job_id(long id) {
        this.post_job_id = id;
    }

    public File getFile() {
        return new File(fileName);
    }

    public String getUrl() {
        return "file://"+fileName;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    public @Type int getType() {
        return type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setAmazonId(@Nullable String amazonId) {
        this.amazonId = amazonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the Long, so a null id survives the round trip.
        dest.writeValue(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.amazonId);
        dest.writeString(this.state);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.post_job_id);
        // The boolean is stored as 1 or 0, and the reading constructor treats only 1 as true.
        dest.writeInt(this.blocking ? 1 : 0);
        dest.writeInt(this.type);
    }

    /**
     * The fields must be read in exactly the order writeToParcel wrote them, or the values shift
     * into the wrong fields.
     */
    protected ExtraPostJob(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.fileName = in.readString();
        this.amazonId = in.readString();
        this.state = in.readString();
        this.createdAt = in.readLong();
        this.post_job_id = in.readLong();
        this.blocking = in.readInt() == 1;
        this.type = in.readInt();
    }

    public static final Creator<ExtraPostJob> CREATOR = new Creator<ExtraPostJob>() {
        public ExtraPostJob createFromParcel(Parcel source) {
            return new ExtraPostJob(source);
        }

        public ExtraPostJob[] newArray(int size) {
            return new ExtraPostJob[size];
        }
    };

    public boolean isBlocking() {
        return blocking;
    }

    /**
     * Source retention: the annotation exists only for lint and compiler checks and is gone at
     * runtime.
     */
    @IntDef({Type.LARGE_IMAGE, Type.VIDEO, Type.TOP_VIDEO, Type.BOTTOM_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int LARGE_IMAGE = 0;
        int VIDEO = 1;
        int TOP_VIDEO = 2;
        int BOTTOM_VIDEO = 3;
    }
}

package com.lormetia.frontback.capture.target;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.database.entities.Group;

/**
 * Where a new post goes (its audience), chosen in the target picker or MovePostActivity.
 * Modes: -1 nothing chosen, 0 public (the basic mode), 1 followers only, 2 private, 3 save to the
 * library (drafts), 4 the "post to a group" row, 6 a group (built from the group).
 */
public class CaptureSelection implements Parcelable {
    private final int mode;
    private final Group group;

    public CaptureSelection(int mode) {
        this.mode = mode;
        this.group = null;
    }

    public CaptureSelection(Group group) {
        this.mode = 6;
        this.group = group;
    }

    public int getMode() {
        return mode;
    }

    public Group getGroup() {
        return group;
    }

    /** A group target: mode 6. */
    public boolean isGroupMode() {
        return mode == 6;
    }

    /** Public posting, mode 0. */
    public boolean isBasicMode() {
        return mode == 0;
    }

    /** Private or library targets, open to guests without an account. */
    public boolean isAdvancedMode() {
        return mode == 2 || mode == 3;
    }

    /** A group target that has its group. */
    public boolean isActive() {
        return mode == 6 && group != null;
    }

    /** Any target has been chosen. */
    public boolean isSelected() {
        return mode != -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CaptureSelection)) return false;
        CaptureSelection other = (CaptureSelection) o;
        if (mode != other.mode) return false;
        if (group == null || other.group == null) return group == other.group;
        return group.getId() == null ? other.group.getId() == null : group.getId().equals(other.group.getId());
    }

    @Override
    public int hashCode() {
        return 31 * mode + (group != null && group.getId() != null ? group.getId().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CaptureSelection{mode=" + mode + (group != null ? ", group=" + group.getId() : "") + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeParcelable(group, flags);
    }

    protected CaptureSelection(Parcel in) {
        this.mode = in.readInt();
        this.group = in.readParcelable(Group.class.getClassLoader());
    }

    public static final Creator<CaptureSelection> CREATOR = new Creator<CaptureSelection>() {
        @Override
        public CaptureSelection createFromParcel(Parcel source) {
            return new CaptureSelection(source);
        }

        @Override
        public CaptureSelection[] newArray(int size) {
            return new CaptureSelection[size];
        }
    };
}

/*
 * Holds per-post sound preferences keyed by post id and post group id, and carries them across
 * Android Parcels. The StorIO resolvers in this package read and write its package-private fields
 * directly. The Parcel constructor reads in exactly the order writeToParcel writes: two longs, a
 * string, then one byte for each boolean.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoSettings implements Parcelable {


	/**
	 * A source-retained marker whose string constants list the allowed positions; annotating the
	 * getter and setter documents that range, but nothing checks it at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Position {
		String NONE = "none";
		String TOP = "top";
		String BOTTOM = "bottom";
	}

	/**
	 * A new instance starts with no preferred position and both sounds off.
	 */
	String preferred_sound_position = Position.NONE;
	boolean top_sound_enabled = false;
	boolean bottom_sound_enabled = false;


	long post_id;
	long post_group_id;

	protected VideoSettings(Parcel in) {
		post_id = in.readLong();
		post_group_id = in.readLong();
		preferred_sound_position = in.readString();
		// Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
		top_sound_enabled = in.readByte() != 0;
		bottom_sound_enabled = in.readByte() != 0;
	}

	public VideoSettings() {
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public long getPost_group_id() {
		return post_group_id;
	}

	public void setPost_group_id(long post_group_id) {
		this.post_group_id = post_group_id;
	}

	public
	@Position
	String getPreferred_sound_position() {
		return preferred_sound_position;
	}

	public void setPreferred_sound_position(
			@Position String preferred_sound_position) {
		this.preferred_sound_position = preferred_sound_position;
	}

	public boolean isTop_sound_enabled() {
		return top_sound_enabled;
	}

	public void setTop_sound_enabled(boolean top_sound_enabled) {
		this.top_sound_enabled = top_sound_enabled;
	}

	public boolean isBottom_sound_enabled() {
		return bottom_sound_enabled;
	}

	public void setBottom_sound_enabled(boolean bottom_sound_enabled) {
		this.bottom_sound_enabled = bottom_sound_enabled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(post_id);
		dest.writeLong(post_group_id);
		// A null position set through the setter is written as null and read back as null.
		dest.writeString(preferred_sound_position);
		dest.writeByte((byte) (top_sound_enabled ? 1 : 0));
		dest.writeByte((byte) (bottom_sound_enabled ? 1 : 0));
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<VideoSettings> CREATOR = new Parcelable.Creator<VideoSettings>() {
		@Override
		public VideoSettings createFromParcel(Parcel in) {
			return new VideoSettings(in);
		}

		@Override
		public VideoSettings[] newArray(int size) {
			return new VideoSettings[size];
		}
	};
}

/*
 * Holds one reaction: ids, text, media URLs, author, location, paging ids and local send state. It
 * is filled field by field from the reaction table by ReactionStorIOSQLiteGetResolver, or restored
 * from a Parcel. As a caption source and pageable item it substitutes empty values where fields
 * are null. Equality and hash rest on id alone, and the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.Instant;

public class Reaction implements Parcelable, CaptionFormatter.CaptionSource, PaginatedAdapter.PageableItem {

	long id;
	long post_id;
	/**
	 * Starts at -1 for a reaction built with the no-arg constructor; the get resolver and the
	 * Parcel constructor overwrite it with the stored value.
	 */
	long group_id = -1;
	String text;
	String url;
	String small_thumb_url;
	String video_url;

	/**
	 * Boxed so a missing author can be null; getUser_id reports that case as -1.
	 */
	Long user_id;
	private List<Hashtag> tags;
	private List<Mention> user_mentions;
	String username;
	String original_avatar_url;
	private boolean selected;
	boolean destroyed;
	String created_at;
	/**
	 * Gson maps the JSON key "private" onto this field, since private cannot be a Java field name.
	 */
	@SerializedName("private") boolean is_private;

	// Location
	String city;
	String country;
	String country_code;

	Double latitude;
	Double longitude;

	Long nextAfterId;
	Long nextBeforeId;
	
	/**
	 * Holds one of the SendStatus constants; the default 0 is SENT.
	 */
	int sendStatus;
	
	private long rowId;
	
	String client_uid;
	
	public Reaction() {}

    protected Reaction(Parcel in) {
        // Reads mirror writeToParcel one for one. The id was written boxed with writeValue, so it
        // is read back with readValue and unboxed. sendStatus, rowId and client_uid are not in the
        // parcel, so a restored reaction has 0 (SENT), 0 and null for them.
        id = (Long) in.readValue(Long.class.getClassLoader());
        post_id = in.readLong();
        group_id = in.readLong();
        text = in.readString();
        url = in.readString();
        small_thumb_url = in.readString();
        video_url = in.readString();
        user_id = (Long) in.readValue(Long.class.getClassLoader());
        username = in.readString();
        original_avatar_url = in.readString();
        created_at = in.readString();
        is_private = in.readByte() != 0;
        destroyed = in.readByte() != 0;
        city = in.readString();
        country = in.readString();
        country_code = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        nextAfterId = (Long) in.readValue(Long.class.getClassLoader());
        nextBeforeId = (Long) in.readValue(Long.class.getClassLoader());
        // A list written as null comes back null here, which getTags and getUserMentions turn into
        // empty lists.
        tags = in.createTypedArrayList(Hashtag.CREATOR);
        user_mentions = in.createTypedArrayList(Mention.CREATOR);
        selected = in.readInt() == 1;
    }

	public void setNextBeforeId(Long nextBeforeId) {
		this.nextBeforeId = nextBeforeId;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * A null created_at yields the current moment; any other value must be an ISO-8601 instant
	 * string, or Instant.parse throws DateTimeParseException.
	 */
	public Instant getCreatedAtDate() {
		if(created_at == null) {
			return Instant.now();
		} else {
			return Instant.parse(created_at);
		}
	}

	public String getCreatedAt() {
		return created_at;
	}

    public long getUser_id() {
        return user_id == null ? -1 : user_id;
    }

    public String getUsername() {
        return username;
    }

    public long getId() {
        return id;
    }

    @Override
    public String getCaption() {
        return text == null ? "" : text;
    }

    public String getSmallThumbUrl() {
        return small_thumb_url;
    }
	
	public String getUrl() {
		return url;
	}
	
	public boolean isPrivate() {
		return is_private;
	}
	
	public String getVideo_url() {
		return video_url;
	}

	public int getSendStatus() {
		return sendStatus;
	}
	
	/**
	 * True for FAILED (1) and ERROR (3); SENT (0) and SENDING (2) count as no error.
	 */
	public boolean hasError() {
		return this.sendStatus == SendStatus.ERROR || this.sendStatus == SendStatus.FAILED;
	}
	
	public String getClientUid() {
		return client_uid;
	}
	
	public void setClientUid(String uid) {
		client_uid = uid;
	}
	
	public long getRowId() {
		return rowId;
	}
	
	public void setRowId(long rowId) {
		this.rowId = rowId;
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	public Reaction setSelected(boolean isSelected) {
		this.selected = isSelected;
		return this;
	}

	@Override
	public List<Hashtag> getTags() {
		return tags == null ? Collections.<Hashtag>emptyList() : tags;
	}

	/**
	 * Reactions carry no extra mentions or tagged users, so these two methods return an empty list
	 * whatever the state.
	 */
	@Override
	public List<ExtraMention> getExtraMentions() {
		return Collections.emptyList();
	}

	@Override
	public List<Mention> getUserMentions() {
		return user_mentions == null ? Collections.<Mention>emptyList() : user_mentions;
	}

	@Override
	public List<Mention> getTaggedUsers() {
		return Collections.emptyList();
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIsPrivate(boolean is_private) {
		this.is_private = is_private;
	}

	public String getOriginal_avatar_url() {
		return original_avatar_url;
	}

	public void setOriginal_avatar_url(String original_avatar_url) {
		this.original_avatar_url = original_avatar_url;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Long getNextAfterId() {
		return nextAfterId;
	}

	public Long getNextBeforeId() {
		return nextBeforeId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String country_code) {
		this.country_code = country_code;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setPostId(long post_id) {
		this.post_id = post_id;
	}

	public long getPost_id() {
		return post_id;
	}

	public void setNextAfterId(Long nextAfterId) {
		this.nextAfterId = nextAfterId;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setTags(List<Hashtag> tags) {
		this.tags = tags;
	}

	public void setUserMentions(List<Mention> user_mentions) {
		this.user_mentions = user_mentions;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Requires the exact same class, not a subclass, and then compares ids only, ignoring
		// text, status and every other field.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		final Reaction reaction = (Reaction) o;
		return getId() == reaction.getId();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int: for id 4294967301 (2^32+5), id>>>32 is 1, the XOR gives
		// 4294967300, and the cast keeps the low 32 bits, giving 4.
		return (int) (id ^ (id >>> 32));
	}

	public boolean hasImage() {
		return !TextUtils.isEmpty(url);
	}

	@Override
	public boolean hasNextId() {
		// A null and a 0 nextBeforeId both mean there is no further page; nextBeforeId 0L returns
		// false.
		return nextBeforeId != null && nextBeforeId != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order defines the parcel layout the Parcel constructor reads; a new field has
		// to go at the same position in both.
		dest.writeValue(id);
		dest.writeLong(post_id);
		dest.writeLong(group_id);
		dest.writeString(text);
		dest.writeString(url);
		dest.writeString(small_thumb_url);
		dest.writeString(video_url);
		dest.writeValue(user_id);
		dest.writeString(username);
		dest.writeString(original_avatar_url);
		dest.writeString(created_at);
		dest.writeByte(is_private ? (byte) 1 : (byte) 0);
		dest.writeByte(destroyed ? (byte) 1 : (byte) 0);
		dest.writeString(city);
		dest.writeString(country);
		dest.writeString(country_code);
		dest.writeValue(latitude);
		dest.writeValue(longitude);
		dest.writeValue(nextAfterId);
		dest.writeValue(nextBeforeId);
		dest.writeTypedList(tags);
		dest.writeTypedList(user_mentions);
		dest.writeInt(selected ? 1 : 0);
	}

	/**
	 * SOURCE retention keeps the annotation out of the class file; only the int constants matter
	 * at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SendStatus {
		int SENT = 0;
		int FAILED = 1;
		int SENDING = 2;
		int ERROR = 3;
	}

	public static final Parcelable.Creator<Reaction> CREATOR = new Parcelable.Creator<Reaction>() {
		@Override
		public Reaction createFromParcel(Parcel src) {
			return new Reaction(src);
		}

		@Override
		public Reaction[] newArray(int size) {
			return new Reaction[size];
		}
	};
}

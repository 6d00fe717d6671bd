/*
 * Post record that exposes its fields through getters, several of which turn null into a default,
 * plus setters for caption, tags, mentions, counts and like state. It implements Parcelable by
 * writing a fixed subset of its fields in a set order; the protected Post(Parcel) constructor,
 * reached through CREATOR, reads them back in that same order. Equality and hashing use only the
 * int id.
 */
package com.lormetia.frontback.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Post implements Parcelable {

	private int id;
	private String foursquare_venue_id;
	private String user_id;
	private String country_code;
	private int reactions_count;
	private int likes_count;
	private String caption;
	private String address;
	private String city;
	private String country;
	private String url;
	private String permalink;
	private String thumb_url;
	private String reactions_thumb_url;
	/**
	 * switched and is_private are boxed so they can be null; their getters turn null into false.
	 */
	private Boolean switched;
	private Double latitude;
	private Double longitude;
	private String venue_name;
	private List<Hashtag> tags;
	private List<Mention> user_mentions;
	private boolean has_liked;
	private boolean staff_pick;
	private Boolean is_private;
	private Date created_at;
	private String username;
	private boolean world_feed;
	private Integer postal_code;

	public Post() {
	}

	public int getId() {
		return id;
	}

	public String getFoursquare_venue_id() {
		return foursquare_venue_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public int getLikes_count() {
		return likes_count;
	}

	public int getReactionsCount() {
		return reactions_count;
	}

	public String getCaption() {
		return caption;
	}

	public String getAddress() {
		return address;
	}

	public String getPermalink() {
		return permalink;
	}

	public String getUrl() {
		return url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getReactionsThumbUrl() {
		return reactions_thumb_url;
	}

	public void setReactionsThumbUrl(String reactionsThumbUrl) {
		this.reactions_thumb_url = reactionsThumbUrl;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getUsername() {
		return username;
	}

	public String getVenue_name() {
		return venue_name;
	}

	/**
	 * A null created_at yields a new Date for the current time on every call, so two calls can
	 * return different values.
	 */
	public Date getCreated_at() {
		return created_at == null ? new Date() : created_at;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public boolean getHas_liked() {
		return has_liked;
	}

	public Boolean getIs_private() {
		return is_private == null ? false : is_private;
	}

	public boolean isStaffPick() {
		return staff_pick;
	}

	public boolean isWorldFeed() {
		return world_feed;
	}

	public Boolean getSwitched() {
		return switched == null ? false : switched;
	}

	public Integer getPostal_code() {
		return postal_code;
	}

	public String getCountry_code() {
		return country_code;
	}

	/**
	 * count must not be null, because assigning it to the int field unboxes it.
	 */
	public void setLikesCount(Integer count) {
		this.likes_count = count;
	}

	public void setHasLiked(boolean liked) {
		this.has_liked = liked;
	}

	/**
	 * Flips has_liked and moves likes_count one step to match: a liked post with 5 likes becomes
	 * unliked with 4, and a second call restores 5.
	 */
	public void toggleLike() {
		if (this.has_liked) {
			this.has_liked = false;
			this.likes_count--;
		} else {
			this.has_liked = true;
			this.likes_count++;
		}
	}

	public List<Hashtag> getTags() {
		return tags;
	}

	public List<Mention> getUserMentions() {
		return this.user_mentions;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setTags(List<Hashtag> tags) {
		this.tags = tags;
	}

	public void setUserMentions(List<Mention> userMentions) {
		this.user_mentions = userMentions;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReactionsCount(int reactions_count) {
		this.reactions_count = reactions_count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in Post(Parcel) exactly. Only these twelve fields
		// cross the parcel, so likes_count, reactions_count, created_at, the coordinates and the
		// remaining fields come back as 0, false or null.
		dest.writeInt(this.id);
		dest.writeString(this.url);
		dest.writeString(this.thumb_url);
		// has_liked travels as the int 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(this.has_liked ? 1 : 0);
		dest.writeString(this.username);
		dest.writeString(this.user_id);
		dest.writeString(this.caption);
		dest.writeString(this.venue_name);
		dest.writeString(this.address);
		dest.writeString(this.city);
		dest.writeList(this.tags);
		dest.writeList(this.user_mentions);
	}

	public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
		@Override
		public Post createFromParcel(Parcel source) {
			return new Post(source);
		}

		@Override
		public Post[] newArray(int size) {
			return new Post[size];
		}
	};

	/**
	 * Reads in the order writeToParcel wrote; created_at is not restored, so getCreated_at on the
	 * copy reports the current time.
	 */
	protected Post(Parcel in) {
		this.id = in.readInt();
		this.url = in.readString();
		this.thumb_url = in.readString();
		this.has_liked = in.readInt() == 1;
		this.username = in.readString();
		this.user_id = in.readString();
		this.caption = in.readString();
		this.venue_name = in.readString();
		this.address = in.readString();
		this.city = in.readString();
		// The class loaders let readArrayList rebuild the Hashtag and Mention elements.
		this.tags = in.readArrayList(Hashtag.class.getClassLoader());
		this.user_mentions = in.readArrayList(Mention.class.getClassLoader());
	}

	@Override
	public boolean equals(Object obj) {
		// Two posts with the same id are equal regardless of every other field, and hashCode
		// returns that id directly, so the two methods agree.
		return (obj instanceof Post) && (this.getId() == ((Post) obj).getId());
	}

	@Override
	public int hashCode() {
		return id;
	}
}

/*
 * Reaction record with setters for its text, url, privacy and location, and getters only for its
 * user, timing, tag and video data; equality and hashing both follow the string id. Some getters
 * read differently named fields: getCaption returns text and getThumbUrl returns url.
 */
package com.lormetia.frontback.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Reaction {

	private String id;
	private String user_id;
	private String username;
	private String text;
	private List<Hashtag> tags;
	private List<Mention> user_mentions;
	private Date created_at;
	private String url;
	private String video_url;
	/**
	 * Gson maps the JSON key "private", which is a Java keyword, onto is_private.
	 */
	@SerializedName("private")
	private boolean is_private;
	private String country;
	private String country_code;
	private Double latitude;
	private Double longitude;
	private String city;
	private boolean destroyed;

	public Reaction() {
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

	public Date getCreatedAt() {
		return created_at;
	}

	public String getUserId() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getId() {
		return id;
	}

	public String getCaption() {
		return text;
	}

	public String getThumbUrl() {
		return url;
	}

	public boolean isPrivate() {
		return is_private;
	}

	public String getVideo_url() {
		return video_url;
	}

	public List<Hashtag> getTags() {
		return this.tags;
	}

	public List<Mention> getUserMentions() {
		return this.user_mentions;
	}

	/**
	 * Sets the text that getCaption returns.
	 */
	public void setText(String caption) {
		this.text = caption;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIsPrivate(boolean is_private) {
		this.is_private = is_private;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.country_code = countryCode;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	// Equality and hashing are based on the reaction ID.

	@Override
	public boolean equals(Object obj) {
		// result starts true, so both the same-reference case and matching ids return true; a null
		// obj, or any other runtime class including a subclass, returns false.
		boolean result = true;

		if (this == obj) {
			result = true;
		} else if ((obj == null) || (obj.getClass() != this.getClass())) {
			result = false;
		} else {
			Reaction other = (Reaction) obj;
			// Null-aware id comparison: two null ids count as equal, and a null id never equals a
			// non-null one.
			if (this.getId() == null ? other.getId() != null : !this.getId().equals(other.getId())) {
				result = false;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		int hash = 19;
		// Starts at 19 * 39 = 741, then computes 741 * 39 + id.hashCode(). A null id adds
		// nothing.
		hash = 39 * hash;
		hash = 39 * hash + (this.getId() == null ? 0 : this.getId().hashCode());
		return hash;
	}

}

/*
 * Holds one post's data as received and cached by the app, and feeds its caption, hashtags and
 * mentions to CaptionFormatter through the CaptionSource methods. Most members are plain getters
 * and setters, but several readers fill gaps: a null caption reads as empty text, a missing image
 * URL falls back to the job's URL, and null Boolean flags read as false. getLocation builds a
 * readable place string from the venue, city and country using string resources. Instances travel
 * between components as a Parcelable, so the field order in writeToParcel and the Parcel
 * constructor must match exactly.
 */
package com.lormetia.frontback.common.database.entities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.CaptionFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.Instant;

/**
 * A simple POJO representing a post object
 */
@SuppressLint("SimpleDateFormat")
public class Post implements Parcelable, CaptionFormatter.CaptionSource {

    /**
     * Group id that marks a post in the public feed; it is also the default for group_id, so a new
     * post counts as public until a group id is set.
     */
    public static final long PUBLIC_FEED_GROUP_ID = -1;

    /**
     * Group id that marks a post in the private feed; any group_id other than this and
     * PUBLIC_FEED_GROUP_ID makes both isInPublicFeed and isInPrivateFeed false.
     */
    public static final long PRIVATE_FEED_GROUP_ID = 0;

    long id;
    long group_id = PUBLIC_FEED_GROUP_ID;
    long user_id;
    long order_id;

    String postal_code;
    String caption;
    String city;
    String country;
    String country_code;
    String venue_name;
    String foursquare_venue_id;
    String permalink;
    String url;
    /**
     * Thumbnail URL; when null, getThumb_url falls back to the full image URL chain.
     */
    String ms_thumb_url;

    String reactions_thumb_url;
    String address;
    String created_at;
    String action_url;

    String combofeed_main_reason;

    /**
     * When was the 'post' reason last updated
     */
    String combofeed_main_reason_time;

    /**
     * Kept in step with has_liked by toggleLike, which moves it by exactly one per call.
     */
    int likes_count;
    int reactions_count;

    long last_seen;

    long last_reactions;

    long combofeed_main_reason_user_id;

    /**
     * Boxed so that an absent link stays null; these three ids are not written to the parcel, so
     * they come back null after a parcel round trip.
     */
    Long linked_group_id;
    Long linked_public_post_id;
    Long linked_group_post_id;

    String action_key;
    String action_text;

    Double latitude;
    Double longitude;

    /**
     * Not set by the Parcel constructor from a dedicated field of its own but read from the parcel
     * after combofeed_reasons; getComboPostReason returns it as is, possibly null.
     */
    private List<PostReason> comboPostReasons;

    private CompactUser mainCombofeedReasonUser;

    boolean has_liked;

    /**
     * Boxed so that an unknown privacy state can be stored; getIs_private maps null to false.
     */
    Boolean is_private;

    /**
     * Written and read as a Serializable rather than a typed parcel list, since its values are int
     * arrays keyed by string.
     */
    private HashMap<String, int[]> combofeed_reasons;

    boolean staff_pick;

    boolean world_feed;

    private VideoSettings video_settings;

    boolean nsfw;

    boolean nsfw_viewed;

    /**
     * Followers only field. default is false
     */
    boolean followers_only;

    /**
     * Supplies the fallback URL in getUrl when url is null; it is not written to the parcel.
     */
    private PostJob job;

    private Group linkedGroup;

    Boolean switched;

    /**
     * Set to the current time on construction; the Parcel constructor then replaces it with the
     * parceled value.
     */
    long updatedAtLocal;

    String username;

    /** Action attributes */
    Long action_id;

    /**
     * May be null; getTags turns null into an empty list.
     */
    private List<Hashtag> tags;

    /**
     * Holds two kinds of mention, told apart by their end offset: getUserMentions keeps those with
     * a non-zero end offset and getTaggedUsers those with zero.
     */
    private List<Mention> user_mentions;

    String top_video_url;

    String bottom_video_url;

    String video_url;

    private CompactUser user;

    private Group group;

    /**
     * Get post Id
     *
     * @return post id
     */
    public long getId() {
        return id;
    }

    public String getFoursquare_venue_id() {
        return foursquare_venue_id;
    }

    public String getAvatarUrl() {
        return original_avatar_url;
    }

    /**
     * original user avatar url
     */
    String original_avatar_url;

    /**
     * Get the id of user who created the post
     *
     * @return user id
     */
    public long getUser_id() {
        return user_id;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public int getReactionsCount() {
        return reactions_count;
    }

    public long getOrder_id() {
        return order_id;
    }

    @Override
    public String getCaption() {
        // Null is mapped to empty text so that caption formatting never has to check for null.
        return caption == null ? "" : caption;
    }

    public String getAddress() {
        return address;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getUrl() {
        // Uses the job's URL only when url is null and a job is attached; otherwise it returns
        // url, which may still be null.
        return url == null && job != null ? job.getUrl() : url;
    }

    /**
     * Get media store thumb url
     *
     * @return thumb url
     */
    public String getThumb_url() {
        // Fallback chain is ms_thumb_url, then url, then the job's URL; for example, a post with
        // no thumb and no url but a job returns the job's URL.
        return ms_thumb_url == null ? getUrl() : ms_thumb_url;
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
     * Instant.parse needs ISO-8601 instant text and throws DateTimeParseException on anything
     * else; a null created_at yields the current time, so two calls on such a post return
     * different instants.
     */
    public Instant getCreatedAtDate() {
        // A null created_at never reaches the string overload; the no-argument Instant.a() is used
        // instead.
        return created_at == null ? Instant.now() : Instant.parse(created_at);
    }

    public String getCreatedAt() {
        return created_at;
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
        // A null stored value is reported as false rather than returned, so callers can unbox the
        // result without a null check.
        if (is_private == null) {
            return false;
        }
        return is_private;
    }

    public boolean isStaffPick() {
        return staff_pick;
    }

    public boolean isWorldFeed() {
        return world_feed;
    }

    public Boolean getSwitched() {
        // Same null-to-false rule as getIs_private.
        return switched == null ? false : switched;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getCountry_code() {
        return country_code;
    }

    /**
     * Takes a boxed Integer, so passing null throws NullPointerException when it is unboxed into
     * the int field.
     */
    public void setLikesCount(Integer likesCount) {
        likes_count = likesCount;
    }

    public void setHasLiked(boolean hasLiked) {
        has_liked = hasLiked;
    }

    /**
     * Flips the like state and adjusts the count to match; for example, liked with 5 likes becomes
     * not liked with 4, and calling again restores 5. No lower bound is applied, so a count of 0
     * with has_liked true becomes -1.
     */
    public void toggleLike() {
        if (has_liked) {
            has_liked = false;
            likes_count -= 1;
        } else {
            has_liked = true;
            likes_count += 1;
        }
    }

    @Override
    public List<Hashtag> getTags() {
        // Returns the stored list itself when present, so changes made to it by callers reach this
        // post.
        return tags == null ? Collections.emptyList() : tags;
    }

    @Override
    public List<Mention> getUserMentions() {
        // Builds a new list on every call from the mentions whose end offset is non-zero, meaning
        // they point at a span in the caption; returns an immutable empty list when there are no
        // mentions.
        if (user_mentions == null) return Collections.emptyList();
        List<Mention> taggedUsers = new ArrayList<>();
        for (int i = 0; i < user_mentions.size(); i++) {
            final Mention user = user_mentions.get(i);
            if (user.getOffsetend() != 0)
                taggedUsers.add(user);
        }
        return taggedUsers;
    }

    @Override
    public List<Mention> getTaggedUsers() {
            // The complement of getUserMentions: each mention with an end offset of zero, so every
            // stored mention appears in exactly one of the two lists.
            if (user_mentions == null) return Collections.emptyList();
    List<Mention> taggedUsers = new ArrayList<>();
    for (int i = 0; i < user_mentions.size(); i++) {
        final Mention user = user_mentions.get(i);
        if (user.getOffsetend() == 0)
            taggedUsers.add(user);
    }
    return taggedUsers;
    }

    @Override
    public List<ExtraMention> getExtraMentions() {
        // Posts carry no extra mentions, so this always returns an immutable empty list.
        return Collections.emptyList();
    }

    public String getCombofeed_main_reason() {
        return combofeed_main_reason;
    }

    /**
     * Same rule as getCreatedAtDate: null gives the current time, and any other value must be
     * ISO-8601 instant text.
     */
    public Instant getCombofeed_main_reason_time() {
        return combofeed_main_reason_time == null ? Instant.now() : Instant.parse(combofeed_main_reason_time);
    }

    public long getCombofeed_main_reason_user_id() {
        return combofeed_main_reason_user_id;
    }

    public CompactUser getCombofeed_main_reason_user() {
        return mainCombofeedReasonUser;
    }

    public void setCombofeed_main_reason_user(CompactUser mainCombofeedReasonUser) {
        this.mainCombofeedReasonUser = mainCombofeedReasonUser;
    }

    public List<PostReason> getComboPostReason() {
        return comboPostReasons;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUser_id(long userId) {
        this.user_id = userId;
    }

    public void setPostal_code(String postalCode) {
        this.postal_code = postalCode;
    }

    public void setLikes_count(int likesCount) {
        this.likes_count = likesCount;
    }

    public void setReactionsCount(int reactionsCount) {
        this.reactions_count = reactionsCount;
    }

    public void setOrder_id(long orderId) {
        this.order_id = orderId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumb_url(String thumbUrl) {
        this.ms_thumb_url = thumbUrl;
    }

    public void setReactions_thumb_url(String reactionsThumbUrl) {
        this.reactions_thumb_url = reactionsThumbUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String countryCode) {
        this.country_code = countryCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVenue_name(String venueName) {
        this.venue_name = venueName;
    }

    public void setFoursquare_venue_id(String foursquareVenueId) {
        this.foursquare_venue_id = foursquareVenueId;
    }

    public void setCreated_at(String createdAt) {
        this.created_at = createdAt;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setHas_liked(boolean hasLiked) {
        this.has_liked = hasLiked;
    }

    public void setIs_private(Boolean isPrivate) {
        this.is_private = isPrivate;
    }

    public void setStaff_pick(boolean staffPick) {
        this.staff_pick = staffPick;
    }

    public void setWorld_feed(boolean world_feed) {
        this.world_feed = world_feed;
    }

    public void setSwitched(Boolean switched) {
        this.switched = switched;
    }

    public void setTags(List<Hashtag> tags) {
        this.tags = tags;
    }

    public void setUserMentions(List<Mention> user_mentions) {
        this.user_mentions = user_mentions;
    }

    public long getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(long last_seen) {
        this.last_seen = last_seen;
    }

    public long getLast_reactions() {
        return last_reactions;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public Post setComboPostReasons(List<PostReason> comboPostReasons) {
        this.comboPostReasons = comboPostReasons;
        return this;
    }

    /**
     * Returns null when there is no venue and either the city or the country is empty. When the
     * venue equals the city, only the "in city" string is used, which avoids output like "at Paris
     * in Paris". Otherwise the result is the "at venue" string, followed by a space and the "in
     * city" string when a city is present. Without a venue, the city and country are joined as
     * "city, country" inside the "in city" string.
     */
    public String getLocation(Context context) {
        String locationStr = null;
        if (!TextUtils.isEmpty(this.getVenue_name())) {
            // The city null check comes first, so equals is never reached for a null city; an
            // empty city, however, falls through to the venue branch.
            if ((this.getCity() != null)
                    && (this.getVenue_name().equals(this.getCity())))
                locationStr = context
                        .getString(R.string.location_in_city, this.getCity());
            else {
                locationStr = context.getString(
                        R.string.location_at_venue, this.getVenue_name());
                // An empty or null city leaves just the "at venue" text.
                if (!TextUtils.isEmpty(this.getCity())) {
                    locationStr += " "
                            + context.getString(R.string.location_in_city, this.getCity());
                }
            }
        } else if ((!TextUtils.isEmpty(this.getCity())) && (!TextUtils.isEmpty(this.getCountry())))
            locationStr = context.getString(R.string.location_in_city, this.getCity() + ", " + this.getCountry());
        return locationStr;
    }

    /**
     * Returns the stored map itself and may return null; callers that change it change this post's
     * data.
     */
    public Map<String, int[]> getComboReasons() {
        return combofeed_reasons;
    }

    public void setNsfw(boolean nsfw) {
        this.nsfw = nsfw;
    }

    public boolean isNsfw() {
        return nsfw;
    }

    /**
     * True only for NSFW content the user has not yet chosen to view, so a post with nsfw false is
     * never reported as hidden, whatever nsfw_viewed holds.
     */
    public boolean isNsfwAndNotViewed() {
        return this.nsfw && !this.nsfw_viewed;
    }

    public void setNsfwViewed(boolean isNsfwViewed) {
        this.nsfw_viewed = isNsfwViewed;
    }

    public void setUser(CompactUser user) {
        this.user = user;
    }

    public CompactUser getUser() {
        return user;
    }

    public long getUpdatedAtLocal() {
        return updatedAtLocal;
    }

    public void setUpdatedAtLocal(long updatedAtLocal) {
        this.updatedAtLocal = updatedAtLocal;
    }

    /**
     * A post is an action post exactly when action_id is non-null; action_key, action_text and
     * action_url are read independently and may be null either way.
     */
    public boolean isActionPost() {
        return this.action_id != null;
    }

    public Long getActionId() {
        return action_id;
    }

    public String getActionKey() {
        return action_key;
    }

    public String getActionText() {
        return action_text;
    }

    public String getActionUrl() {
        return action_url;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public Group getLinkedGroup() {
        return linkedGroup;
    }

    public void setLinkedGroup(Group linkedGroup) {
        this.linkedGroup = linkedGroup;
    }

    public Long getLinked_public_post_id() {
        return linked_public_post_id;
    }

    public Long getLinked_group_id() {
        return linked_group_id;
    }

    public Long getLinked_group_post_id() {
        return linked_group_post_id;
    }

    public void setJob(PostJob job) {
        this.job = job;
    }

    public PostJob getJob() {
        return this.job;
    }

    public boolean isFollowers_only() {
        return followers_only;
    }

    public void setFollowers_only(boolean followers_only) {
        this.followers_only = followers_only;
    }

    public boolean isInPublicFeed() {
        return group_id == PUBLIC_FEED_GROUP_ID;
    }

    public boolean isInPrivateFeed() {
        return group_id == PRIVATE_FEED_GROUP_ID;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTop_video_url() {
        return top_video_url;
    }

    public String getBottom_video_url() {
        return bottom_video_url;
    }

    /**
     * True if any one of the three video URLs is non-null and non-empty.
     */
    public boolean hasVideos() {
        return !TextUtils.isEmpty(video_url) ||
                !TextUtils.isEmpty(top_video_url) ||
                !TextUtils.isEmpty(bottom_video_url);
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setTop_video_url(String top_video_url) {
        this.top_video_url = top_video_url;
    }

    public void setBottom_video_url(String bottom_video_url) {
        this.bottom_video_url = bottom_video_url;
    }

    public VideoSettings getVideoSettings() {
        return video_settings;
    }

    public void setVideoSettings(VideoSettings videoSettings) {
        this.video_settings = videoSettings;
    }

    /**
     * Marks the object with its creation time so it can be compared by how recently it was
     * refreshed.
     */
    public Post() {
        updatedAtLocal = System.currentTimeMillis();
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; inserting, removing or reordering a
     * read here without the same change there shifts every later value and corrupts the post.
     */
    protected Post(Parcel in) {
        updatedAtLocal = System.currentTimeMillis();
        this.id = in.readLong();
        this.group_id = in.readLong();
        this.user_id = in.readLong();
        this.postal_code = in.readString();
        this.likes_count = in.readInt();
        this.reactions_count = in.readInt();
        this.order_id = in.readLong();
        this.caption = in.readString();
        this.address = in.readString();
        this.permalink = in.readString();
        this.url = in.readString();
        this.ms_thumb_url = in.readString();
        this.reactions_thumb_url = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.country_code = in.readString();
        this.username = in.readString();
        this.venue_name = in.readString();
        this.foursquare_venue_id = in.readString();
        this.original_avatar_url = in.readString();
        this.created_at = in.readString();
        // readValue is paired with writeValue for the boxed Doubles and Booleans so that null
        // survives the round trip, which a primitive read could not do.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        // Primitive booleans travel as one byte, 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        this.has_liked = in.readByte() != 0;
        this.is_private = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.staff_pick = in.readByte() != 0;
        this.world_feed = in.readByte() != 0;
        this.switched = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.last_seen = in.readLong();
        this.last_reactions = in.readLong();
        this.combofeed_main_reason = in.readString();
        this.combofeed_main_reason_time = in.readString();
        this.nsfw = in.readByte() != 0;
        this.nsfw_viewed = in.readByte() != 0;
        this.followers_only = in.readByte() != 0;
        this.updatedAtLocal = in.readLong();
        // -1 stands for a null action id; a real action id of -1 would therefore come back as null
        // and make isActionPost false.
        long readAction_id = in.readLong();
        this.action_id = readAction_id == -1 ? null : readAction_id;
        this.action_key = in.readString();
        this.action_text = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so absent lists
        // stay null rather than becoming empty.
        this.tags = in.createTypedArrayList(Hashtag.CREATOR);
        this.user_mentions = in.createTypedArrayList(Mention.CREATOR);
        // Unchecked cast from readSerializable; it matches only because writeToParcel stores this
        // HashMap with writeSerializable.
        this.combofeed_reasons = (HashMap<String, int[]>) in.readSerializable();
        this.comboPostReasons = in.createTypedArrayList(PostReason.CREATOR);
        // Nested parcelables are read with their own class loaders; a null user or group written
        // by writeParcelable reads back as null.
        this.user = in.readParcelable(CompactUser.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.video_url = in.readString();
        this.top_video_url = in.readString();
        this.bottom_video_url = in.readString();
        this.video_settings = in.readParcelable(VideoSettings.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Defines the wire order that the Parcel constructor reads back; fields missing from this
     * list, such as job, linkedGroup, the linked ids and the main reason user, are lost on a round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.group_id);
        dest.writeLong(this.user_id);
        dest.writeString(this.postal_code);
        dest.writeInt(this.likes_count);
        dest.writeInt(this.reactions_count);
        dest.writeLong(this.order_id);
        dest.writeString(this.caption);
        dest.writeString(this.address);
        dest.writeString(this.permalink);
        dest.writeString(this.url);
        dest.writeString(this.ms_thumb_url);
        dest.writeString(this.reactions_thumb_url);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.country_code);
        dest.writeString(this.username);
        dest.writeString(this.venue_name);
        dest.writeString(this.foursquare_venue_id);
        dest.writeString(this.original_avatar_url);
        dest.writeString(this.created_at);
        // writeValue records a type tag with the value, allowing null coordinates to be written
        // and restored.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeByte(has_liked ? (byte) 1 : (byte) 0);
        dest.writeValue(this.is_private);
        dest.writeByte(staff_pick ? (byte) 1 : (byte) 0);
        dest.writeByte(world_feed ? (byte) 1 : (byte) 0);
        dest.writeValue(this.switched);
        dest.writeLong(this.last_seen);
        dest.writeLong(this.last_reactions);
        dest.writeString(this.combofeed_main_reason);
        dest.writeString(this.combofeed_main_reason_time);
        dest.writeByte(nsfw ? (byte) 1 : (byte) 0);
        dest.writeByte(nsfw_viewed ? (byte) 1 : (byte) 0);
        dest.writeByte(followers_only ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updatedAtLocal);
        // Encodes a null action id as -1, matching the decode in the Parcel constructor.
        dest.writeLong(this.action_id == null ? -1 : this.action_id);
        dest.writeString(this.action_key);
        dest.writeString(this.action_text);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.user_mentions);
        // Java serialization of the reasons map is slower than parceling but handles its int array
        // values without a custom format.
        dest.writeSerializable(this.combofeed_reasons);
        dest.writeTypedList(this.comboPostReasons);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeString(this.video_url);
        dest.writeString(this.top_video_url);
        dest.writeString(this.bottom_video_url);
        dest.writeParcelable(this.video_settings, flags);
    }

    /**
     * Used by Android to rebuild posts from a parcel; createFromParcel delegates to the Parcel
     * constructor, so both depend on the same field order.
     */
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
}

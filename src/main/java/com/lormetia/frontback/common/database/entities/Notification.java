/*
 * Models one notification entry for a paged list that also serves as a caption source. Most fields
 * are persisted through the Notification StorIO resolvers, while user name, follow state, group
 * name, mention lists and entities live only in memory. Rows are keyed by the pair of internalType
 * and id, so the same id can be stored once per internal type. The type string is turned into a
 * NotificationType on demand and cached, and created_at is parsed as an ISO-8601 instant only when
 * a date is asked for.
 */
package com.lormetia.frontback.common.database.entities;

import com.amazonaws.util.StringUtils;
import com.lormetia.frontback.API.MentionsResponse;
import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.Instant;

public class Notification implements CaptionFormatter.CaptionSource, PaginatedAdapter.PageableItem {

    /**
     * The follow-related type names as one comma-separated string:
     * "follow,follow_with_provider,just_joined".
     */
    public static final String FOLLOWERS_TYPES = StringUtils.join(
            ",",
            NotificationType.follow.name(),
            NotificationType.follow_with_provider.name(),
            NotificationType.just_joined.name()
    );

    /**
     * Same format, for the five post and mention-in-post types.
     */
    public static final String POSTS_TYPES = StringUtils.join(
            ",",
            NotificationType.post.name(),
            NotificationType.group_post.name(),
            NotificationType.mention.name(),
            NotificationType.mention_in_group_post.name(),
            NotificationType.first_post.name()
    );

    /**
     * Same format, for the eight reaction types.
     */
    public static final String COMMENTS_TYPES = StringUtils.join(
            ",",
            NotificationType.reaction.name(),
            NotificationType.reaction_after_you.name(),
            NotificationType.reaction_private.name(),
            NotificationType.mention_in_reaction.name(),
            NotificationType.group_reaction.name(),
            NotificationType.group_reaction_after_you.name(),
            NotificationType.group_reaction_private.name(),
            NotificationType.mention_in_group_reaction.name()
    );

    /**
     * Source-only marker for the int values of internalType; ALL through FOLLOWERS are 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InternalType {
        int ALL = 0;
        int POSTS = 1;
        int COMMENTS = 2;
        int FOLLOWERS = 3;
    }

    protected long id;
    protected long user_id;
    protected String small_avatar_url;
    String text;
    String original_avatar_url;
    String type;
    String cover_photo_url;
    protected String thumb_url;
    String created_at;
    long post_id;
    /**
     * -1 when no group is set; the get resolver overwrites it with the stored column value.
     */
    long group_id = -1L;
    long reaction_id;
    long jobPostId;
    //<editor-fold desc=We don't store those here>
    private String userName;
    /**
     * These fields have no column in the put or get resolvers, so a notification read from the
     * database has them unset until their setters run.
     */
    private boolean followingUser;
    private String groupName;
    private List<Mention> userMentions;
    private MentionsResponse entities;
    //</editor-fold>

    /**
     * Used to represent notifications, filtered by type.
     */
    @InternalType
    int internalType;
    /**
     * Null means there is no next id; hasNextId also treats 0 or a negative value as none.
     */
    Long nextAfterId;
    private List<ExtraMention> extraMentions;
    /**
     * Cache for getType, filled from type on the first call.
     */
    private NotificationType nType;

    public Notification() {

    }

    public Notification(long id) {
        setId(id);
    }

    public void setUserMentions(List<Mention> mentions) {
        this.userMentions = mentions;
    }

    public void setExtraMentions(List<ExtraMention> extraMentions) {
        this.extraMentions = extraMentions;
    }

    @Override
    public List<ExtraMention> getExtraMentions() {
        // Returns an empty list instead of null, so callers can iterate without a check.
        return extraMentions == null ? Collections.<ExtraMention>emptyList() : extraMentions;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public NotificationType getType() {
        // Parsed once; a later setType does not change the result, because nType is already set.
        if (nType == null) {
            nType = NotificationType.get(type);
        }

        return nType;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getOriginal_avatar_url() {
        return original_avatar_url;
    }

    public String getSmall_avatar_url() {
        return small_avatar_url;
    }

    public void setSmall_avatar_url(String smallAvatarUrl) {
        small_avatar_url = smallAvatarUrl;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPostId(long postId) {
        post_id = postId;
    }

    public long getReaction_id() {
        return reaction_id;
    }

    public void setReaction_id(long reactionId) {
        reaction_id = reactionId;
    }

    public long getPost_group_id() {
        return group_id;
    }

    public void setPostGroupId(long id) {
        group_id = id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public Instant getCreatedAtDate() {
        // A missing created_at falls back to the current time. Otherwise the text must be an
        // ISO-8601 instant ending in Z, or Instant.parse throws.
        return created_at == null ? Instant.now() : Instant.parse(created_at);
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getText() {
        return text;
    }

    public MentionsResponse getEntities() {
        return entities;
    }

    @Override
    public String getCaption() {
        // Never null, so caption formatting gets an empty string when there is no text.
        return text == null ? "" : text;
    }

    @Override
    public List<Hashtag> getTags() {
        return Collections.emptyList();
    }

    @Override
    public List<Mention> getUserMentions() {
        return userMentions == null ? Collections.<Mention>emptyList() : userMentions;
    }

    @Override
    public List<Mention> getTaggedUsers() {
        return Collections.emptyList();
    }

    public long getJobPostId() {
        return jobPostId;
    }

    public void setJobPostId(long jobPostId) {
        this.jobPostId = jobPostId;
    }

    public void setThumb_url(String thumbUrl) {
        thumb_url = thumbUrl;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String createdAt) {
        created_at = createdAt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setInternalType(int internalType) {
        this.internalType = internalType;
    }

    public Long getNextAfterId() {
        return nextAfterId;
    }

    public void setNextAfterId(Long nextAfterId) {
        this.nextAfterId = nextAfterId;
    }

    public String getCoverPhotoURL() {
        return cover_photo_url;
    }

    public Mention getFirstMention() {
        return userMentions != null && userMentions.size() > 0 ? userMentions.get(0) : null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses id alone while database rows are keyed by internalType and id, so copies
        // of one id from different internal types compare equal.
        return o instanceof Notification && id == ((Notification) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps it consistent
        // with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean hasNextId() {
        final Long nextAfterId = getNextAfterId();
        // For example, null, 0 or -5 give false, and 42 gives true.
        return nextAfterId != null && nextAfterId > 0;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        // Returns an empty string instead of null.
        return userName != null ? userName : "";
    }

    public void setIsFollowingUser(boolean following) {
        followingUser = following;
    }

    public boolean isFollowingUser() {
        return followingUser;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}

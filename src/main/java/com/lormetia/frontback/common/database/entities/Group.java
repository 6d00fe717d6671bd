/*
 * Holds one group's server-reported attributes together with a client-side status, and can be
 * passed between Android components as a Parcelable and shown as a pageable list item.
 * setInternalGroupStatus turns the string state, the joinable flag and the push notification
 * settings into the int group_status and the two notification flags that the is...Internally
 * checks and the notification getters read. Call it after those inputs are set, or group_status
 * stays ARCHIVED and both notification flags stay true. writeToParcel and the Parcel constructor
 * must keep the same field order. Two timestamp strings are parsed into Instant only when they are
 * read.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.groups.api.models.GroupNotificationSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.threeten.bp.Instant;

public class Group implements Parcelable, PaginatedAdapter.PageableItem {

    /**
     * Source-retained string constants used as a typedef for group_type, which getGroupType is
     * annotated with. The is...Group checks compare against literal strings that equal these
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String PUBLIC = "public";
        String MODERATED = "moderated";
        String PRIVATE = "private";
    }

    /**
     * Server membership states read by setInternalGroupStatus. INVITED_EXTERNAL and both
     * REMOVED_FROM_GROUP values have no case there and fall through to ARCHIVED. The two removed
     * values are tested separately by isRemoveFromGroup.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        String OWNER = "owner";
        String MEMBER = "member";
        String INVITED = "invited";
        String INVITATION_CANCELED = "invitation_canceled";
        String INVITED_EXTERNAL = "invited_external";
        String INVITATION_REJECTED = "invitation_rejected";
        String WAITING_APPROVAL = "waiting_approval";
        String CLOSED = "closed";
        String CLODE_WHILE_WAITING_APPROVAL = "closed_while_waiting_approval";
        String CLOSED_WHILE_INVITED = "closed_while_invited";
        String MEMBERSHIP_END = "membership_end";
        String MEMBERSHIP_APPLICATION_CANCELED = "membership_application_canceled";
        String MEMBERSHIP_APPLICATION_REJECTED = "membership_application_rejected";
        String REMOVED_FROM_GROUP_NO_PHOTOS = "removed_from_group_no_photos";
        String REMOVED_FROM_GROUP_PHOTOS_PRESENT= "removed_from_group_photos_present";
    }

    /**
     * Client-side status codes held in group_status. The codes are parceled as a plain int, so
     * renumbering them changes what an already-written parcel decodes to.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InternalStatus {
        int INVITED = 0;
        int APPROVAL = 1;
        int MEMBER = 2;
        int CLOSED = 3;
        int ARCHIVED = 4;
        int DELETED = 5;
        int JOINABLE = 6;
        int INCOMPLETE = 7;
    }

    Long id;
    String name;
    String caption;
    boolean restricted;
    String permalink;
    boolean member_list_visible_to_members;
    long members_count;
    String state;
    String joined_at;
    String invited_at;
    boolean listed;
    String group_type;
    boolean joinable;
    String rejected_at;
    String canceled_at;
    String requested_at;
    String request_rejected_at;
    /**
     * Paging cursor that hasNextId reads. A null or non-positive value means there is no further
     * page.
     */
    Long next_before_id;
    Long content_added_at;
    Long posts_count;
    long archived_members_count;
    Long archived_member_posts_count;
    String original_cover_photo_url;
    String small_cover_photo_url;
    String medium_cover_photo_url;
    Long sync_token;
    Long order_id;
    Integer unseen_posts_count;
    String removed_from_group_at;
    String last_state_transition_at;
    boolean closed;
    boolean can_post_in_restricted_group;
    Long user_posts_in_group_count;
    boolean deleted;
    boolean can_post;
    Long owner_id;
    Long last_post;
    CompactUser owner;
    String frontcode_url;

    /**
     * These defaults hold only until setInternalGroupStatus runs. It overwrites both flags from
     * push_notification_settings and sets them to false when the settings are null.
     */
    boolean posts_notifications = true;
    boolean activities_notifications = true;

    /**
     * Set only through setPostsSeen or a parcel. Nothing in this class derives it from posts_count
     * or unseen_posts_count.
     */
    private long postsSeen;
    /**
     * A Group that never ran setInternalGroupStatus reports ARCHIVED. So does one whose state is
     * null and that is not joinable.
     */
    int group_status = InternalStatus.ARCHIVED;


    GroupNotificationSettings push_notification_settings;

    public Group(){ }

    /**
     * Autoboxes groupId into the Long constructor, which stores the id, and then sets the name.
     */
    public Group(long groupId, String name) {
        this(groupId);
        this.name = name;
    }

    public Group(Long groupId) {
        setId(groupId);
    }

    /**
     * Examples: a null cursor gives false, 0 gives false, and 42 gives true. The getter is called
     * twice, and the second call unboxes a value the first call has already shown to be non-null.
     */
    @Override
    public boolean hasNextId() {
        return getNext_before_id() != null && getNext_before_id() > 0;
    }

    public CompactUser getOwner() {
        return owner;
    }

    public void setOwner(CompactUser owner) {
        this.owner = owner;
    }

    public GroupNotificationSettings getPush_notification_settings() {
        return push_notification_settings;
    }

    public void setPush_notification_settings(GroupNotificationSettings push_notification_settings) {
        this.push_notification_settings = push_notification_settings;
    }

    public void setPostsSeen(long postsSeen) {
        this.postsSeen = postsSeen;
    }

    public long getPostsSeen() {
        return postsSeen;
    }

    public int getGroup_status() {
        return group_status;
    }

    private void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    /**
     * Returns false for a null argument. Otherwise it compares only the derived int status, not
     * the server state string, so "owner" and "member" groups compare equal.
     */
    public boolean hasSameGroupStatus(Group group) {
        return group != null && group_status == group.getGroup_status();
    }

    public long getInvitations_count() {
        return invitations_count;
    }

    public void setInvitations_count(long invitations_count) {
        this.invitations_count = invitations_count;
    }

    public long getExternalInvitations_count() {
        return external_invitations_count;
    }

    public void setExternalInvitations_count(long external_invitations_count) {
        this.external_invitations_count = external_invitations_count;
    }

    /**
     * Declared after their accessors, but written and read in the parcel between invited_at and
     * listed. applications_count has a getter and no setter in this class.
     */
    long invitations_count;
    long external_invitations_count;
    long applications_count;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public String getPermalink() {
        return permalink;
    }

    public boolean isMemberListVisibleToMembers() {
        return member_list_visible_to_members;
    }

    public void setMemberListVisibleToMembers(boolean member_list_visible_to_members) {
        this.member_list_visible_to_members = member_list_visible_to_members;
    }

    public long getMembersCount() {
        return members_count;
    }

    public void setMembersCount(long members_count) {
        this.members_count = members_count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getJoined_at() {
        return joined_at;
    }

    public void setJoined_at(String joined_at) {
        this.joined_at = joined_at;
    }

    public String getInvitedAt() {
        return invited_at;
    }

    public void setInvitedAt(String invited_at) {
        this.invited_at = invited_at;
    }

    public boolean isListed() {
        return listed;
    }

    public void setListed(boolean listed) {
        this.listed = listed;
    }

    /**
     * Each of these four checks calls equals on the literal, so a null group_type makes all of
     * them false instead of throwing.
     */
    public boolean isPublicGroupOrModerated() {
        return "public".equals(group_type) || "moderated".equals(group_type);
    }

    public boolean isPublicGroup() {
        return "public".equals(group_type);
    }

    public boolean isModeratedGroup() {
        return "moderated".equals(group_type);
    }

    public boolean isPrivateGroup() {
        return "private".equals(group_type);
    }

    public void setGroupType(String group_type) {
        this.group_type = group_type;
    }

    @Type
    public String getGroupType() {
        return group_type;
    }

    public boolean isJoinable() {
        return joinable;
    }

    public void setJoinable(boolean joinable) {
        this.joinable = joinable;
    }

    public String getRejectedAt() {
        return rejected_at;
    }

    public void setRejectedAt(String rejected_at) {
        this.rejected_at = rejected_at;
    }

    public String getCanceledAt() {
        return canceled_at;
    }

    public void setCanceledAt(String canceled_at) {
        this.canceled_at = canceled_at;
    }

    public String getRequesteAt() {
        return requested_at;
    }

    public void setRequestedAt(String requested_at) {
        this.requested_at = requested_at;
    }

    public String getRequestRejectedAt() {
        return request_rejected_at;
    }

    public void setRequestRejectedAt(String request_rejected_at) {
        this.request_rejected_at = request_rejected_at;
    }

    public Long getNext_before_id() {
        return next_before_id;
    }

    public void setNext_before_id(Long next_before_id) {
        this.next_before_id = next_before_id;
    }

    /**
     * Returns false when no owner object is attached. The owner_id field is not consulted, so a
     * Group that has only owner_id set never matches.
     */
    public boolean isOwner(long userId) {
        return owner != null && owner.getId() == userId;
    }

    /**
     * Looks up the current user through the injector's core component on every call. The chain
     * reads getId directly, so it relies on a current user being present.
     */
    public boolean isCurrentUserOwner() {
        return isOwner(Injector.getCoreComponent().currentUserManager().getCurrentUser().getId());
    }
    public Long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    public Long getPosts_count() {
        return posts_count;
    }

    public void setPosts_count(Long posts_count) {
        this.posts_count = posts_count;
    }

    public Long getContent_added_at() {
        return content_added_at;
    }

    public void setContent_added_at(Long content_added_at) {
        this.content_added_at = content_added_at;
    }

    public String getOriginal_cover_photo_url() {
        return original_cover_photo_url;
    }

    public void setOriginal_cover_photo_url(String original_cover_photo_url) {
        this.original_cover_photo_url = original_cover_photo_url;
    }

    public String getSmall_cover_photo_url() {
        return small_cover_photo_url;
    }

    public void setSmall_cover_photo_url(String small_cover_photo_url) {
        this.small_cover_photo_url = small_cover_photo_url;
    }

    public String getMedium_cover_photo_url() {
        return medium_cover_photo_url;
    }

    public void setMedium_cover_photo_url(String medium_cover_photo_url) {
        this.medium_cover_photo_url = medium_cover_photo_url;
    }

    public Long getArchived_member_posts_count() {
        return archived_member_posts_count;
    }

    public void setArchived_member_posts_count(Long archived_member_posts_count) {
        this.archived_member_posts_count = archived_member_posts_count;
    }

    public long getArchived_members_count() {
        return archived_members_count;
    }

    public void setArchived_members_count(long archived_members_count) {
        this.archived_members_count = archived_members_count;
    }

    public long getApplications_count() {
        return applications_count;
    }

    public Long getSync_token() {
        return sync_token;
    }

    public void setSync_token(Long sync_token) {
        this.sync_token = sync_token;
    }

    public Integer getUnseen_posts_count() {
        return unseen_posts_count;
    }

    public boolean isPostsNotificationsEnabled() {
        return posts_notifications;
    }


    public boolean isActivitiesNotificationsEnabled() {
        return activities_notifications;
    }

    public boolean isCan_post() {
        return can_post;
    }

    public void setCan_post(boolean can_post) {
        this.can_post = can_post;
    }

    public void setUnseen_posts_count(Integer unseen_posts_count) {
        this.unseen_posts_count = unseen_posts_count;
    }

    public boolean isCan_post_in_restricted_group() {
        return can_post_in_restricted_group;
    }

    public void setCan_post_in_restricted_group(boolean can_post_in_restricted_group) {
        this.can_post_in_restricted_group = can_post_in_restricted_group;
    }

    /**
     * Returns null when the string was never set. Otherwise the stored string goes through Instant.a
     * on every call, and nothing is cached.
     */
    public Instant getRemoved_from_group_at() {
        return removed_from_group_at != null ? Instant.parse(removed_from_group_at) : null;
    }

    public void setRemoved_from_group_at(String removed_from_group_at) {
        this.removed_from_group_at = removed_from_group_at;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Parses on every call, like getRemoved_from_group_at. A string that is not an ISO-8601
     * instant makes Instant.parse throw DateTimeParseException rather than return null.
     */
    public Instant getLast_state_transition_at() {
        return last_state_transition_at != null ? Instant.parse(last_state_transition_at) : null;
    }

    public void setLast_state_transition_at(String last_state_transition_at) {
        this.last_state_transition_at = last_state_transition_at;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Long getUser_posts_in_group_count() {
        return user_posts_in_group_count;
    }

    public void setUser_posts_in_group_count(Long user_posts_in_group_count) {
        this.user_posts_in_group_count = user_posts_in_group_count;
    }

    // Derives the notification flags and the internal status from the server state;
    // a joinable group counts as JOINABLE unless the user is invited to it.
    public void setInternalGroupStatus() {
        // Both flags are recomputed on every call. Null settings turn both off, which replaces the
        // true defaults.
        posts_notifications = push_notification_settings != null && push_notification_settings.isPostsNotificationsEnabled();
        activities_notifications = push_notification_settings != null && push_notification_settings.isActivitiesNotificationsEnabled();

        // A null state skips the mapping and keeps whatever group_status already holds: ARCHIVED
        // by default, or the value restored from a parcel. The joinable check below still runs.
        if (getState() != null) {
            switch (getState()) {
                case State.INVITED:
                    setGroup_status(InternalStatus.INVITED);
                    break;
                case State.MEMBER:
                    setGroup_status(InternalStatus.MEMBER);
                    break;
                // Owners map to MEMBER, so isMemberInternally is true for them too.
                case State.OWNER:
                    setGroup_status(InternalStatus.MEMBER);
                    break;
                case State.WAITING_APPROVAL:
                    setGroup_status(InternalStatus.APPROVAL);
                    break;
                case State.CLOSED:
                    setGroup_status(InternalStatus.CLOSED);
                    break;
                // These end states, where an invitation or application was cancelled or rejected,
                // membership ended, or the group closed while the user was pending, all collapse
                // to DELETED.
                case State.CLODE_WHILE_WAITING_APPROVAL:
                case State.CLOSED_WHILE_INVITED:
                case State.INVITATION_CANCELED:
                case State.MEMBERSHIP_END:
                case State.MEMBERSHIP_APPLICATION_CANCELED:
                case State.MEMBERSHIP_APPLICATION_REJECTED:
                case State.INVITATION_REJECTED:
                    setGroup_status(InternalStatus.DELETED);
                    break;
                // Any other string lands here, including "invited_external", both
                // removed_from_group states and unknown values.
                default:
                    setGroup_status(InternalStatus.ARCHIVED);
                    break;
            }
        }

        // Traces: state "member" with joinable true ends as JOINABLE, replacing MEMBER. State
        // "invited" with joinable true stays INVITED. A null state with joinable true becomes
        // JOINABLE.
        if (getGroup_status() != InternalStatus.INVITED && isJoinable()) {
            setGroup_status(InternalStatus.JOINABLE);
        }
    }

    /**
     * Each check is an exact equality on group_status, so at most one of them is true at a time.
     * They reflect server state only after setInternalGroupStatus has run or a parcel has been
     * read.
     */
    public boolean isMemberInternally() {
        return group_status == InternalStatus.MEMBER;
    }

    public boolean isArchivedInternally() {
        return group_status == InternalStatus.ARCHIVED;
    }

    public boolean isClosedInternally() {
        return group_status == InternalStatus.CLOSED;
    }

    public boolean isInvitedInternally() {
        return group_status == InternalStatus.INVITED;
    }

    public boolean isApprovalInternally() {
        return group_status == InternalStatus.APPROVAL;
    }

    public boolean isJoinableInternally() {
        return group_status == InternalStatus.JOINABLE;
    }

    public boolean isDeletedInternally() {
        return group_status == InternalStatus.DELETED;
    }

    public boolean isIncompleteInternally() {
        return group_status == InternalStatus.INCOMPLETE;
    }

    /**
     * Tests the id, not group_type, and returns true only for an id of 0. The Long id is unboxed
     * for the comparison, so it must be non-null here.
     */
    public boolean isPrivate() {
        return getId() == 0L;
    }

    /**
     * Matches the two REMOVED_FROM_GROUP state values, ignoring case. A null state gives false.
     */
    public boolean isRemoveFromGroup() {
        return "removed_from_group_no_photos".equalsIgnoreCase(state) || "removed_from_group_photos_present".equalsIgnoreCase(state);
    }

    public String getFrontcode_url() {
        return frontcode_url;
    }

    public void setFrontcode_url(String frontcode_url) {
        this.frontcode_url = frontcode_url;
    }

    /**
     * No file descriptors are written into the parcel, so there are no special contents flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields go through writeValue, which records a type tag, so a null id or count
        // survives the round trip. Primitives use the typed writers.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.caption);
        // Booleans are stored as one byte, 1 or 0, and read back as "not zero".
        dest.writeByte(restricted ? (byte) 1 : (byte) 0);
        dest.writeString(this.permalink);
        dest.writeByte(member_list_visible_to_members ? (byte) 1 : (byte) 0);
        dest.writeLong(this.members_count);
        dest.writeString(this.state);
        dest.writeString(this.joined_at);
        dest.writeString(this.invited_at);
        dest.writeLong(this.invitations_count);
        dest.writeLong(this.external_invitations_count);
        dest.writeLong(this.applications_count);
        dest.writeByte(listed ? (byte) 1 : (byte) 0);
        dest.writeString(this.group_type);
        dest.writeByte(joinable ? (byte) 1 : (byte) 0);
        dest.writeString(this.rejected_at);
        dest.writeString(this.canceled_at);
        dest.writeString(this.requested_at);
        dest.writeString(this.request_rejected_at);
        dest.writeValue(this.next_before_id);
        dest.writeValue(this.content_added_at);
        dest.writeValue(this.posts_count);
        dest.writeLong(this.archived_members_count);
        dest.writeValue(this.archived_member_posts_count);
        dest.writeString(this.original_cover_photo_url);
        dest.writeString(this.small_cover_photo_url);
        dest.writeString(this.medium_cover_photo_url);
        dest.writeValue(this.sync_token);
        dest.writeValue(this.order_id);
        dest.writeValue(this.unseen_posts_count);
        dest.writeString(this.removed_from_group_at);
        dest.writeString(this.last_state_transition_at);
        dest.writeByte(closed ? (byte) 1 : (byte) 0);
        dest.writeByte(can_post_in_restricted_group ? (byte) 1 : (byte) 0);
        dest.writeValue(this.user_posts_in_group_count);
        dest.writeByte(deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_post ? (byte) 1 : (byte) 0);
        dest.writeByte(this.posts_notifications ? (byte) 1 : (byte) 0);
        dest.writeByte(this.activities_notifications ? (byte) 1 : (byte) 0);
        // The derived status is parceled as well, so the receiver gets it without calling
        // setInternalGroupStatus again.
        dest.writeInt(this.group_status);
        dest.writeValue(this.owner_id);
        dest.writeValue(this.last_post);
        // Nested Parcelables are written with the caller's flags. The constructor reads them back
        // with their own class loaders.
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.push_notification_settings, flags);
        dest.writeLong(this.postsSeen);
        dest.writeString(this.frontcode_url);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. It is protected, and other code
     * reaches it through CREATOR.
     */
    protected Group(Parcel in) {
        // readValue returns Object, so each boxed field is cast back to the type it was written
        // as.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.caption = in.readString();
        this.restricted = in.readByte() != 0;
        this.permalink = in.readString();
        this.member_list_visible_to_members = in.readByte() != 0;
        this.members_count = in.readLong();
        this.state = in.readString();
        this.joined_at = in.readString();
        this.invited_at = in.readString();
        this.invitations_count = in.readLong();
        this.external_invitations_count = in.readLong();
        this.applications_count = in.readLong();
        this.listed = in.readByte() != 0;
        this.group_type = in.readString();
        this.joinable = in.readByte() != 0;
        this.rejected_at = in.readString();
        this.canceled_at = in.readString();
        this.requested_at = in.readString();
        this.request_rejected_at = in.readString();
        this.next_before_id = (Long) in.readValue(Long.class.getClassLoader());
        this.content_added_at = (Long) in.readValue(Long.class.getClassLoader());
        this.posts_count = (Long) in.readValue(Long.class.getClassLoader());
        this.archived_members_count = in.readLong();
        this.archived_member_posts_count = (Long) in.readValue(Long.class.getClassLoader());
        this.original_cover_photo_url = in.readString();
        this.small_cover_photo_url = in.readString();
        this.medium_cover_photo_url = in.readString();
        this.sync_token = (Long) in.readValue(Long.class.getClassLoader());
        this.order_id = (Long) in.readValue(Long.class.getClassLoader());
        this.unseen_posts_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.removed_from_group_at = in.readString();
        this.last_state_transition_at = in.readString();
        this.closed = in.readByte() != 0;
        this.can_post_in_restricted_group = in.readByte() != 0;
        this.user_posts_in_group_count = (Long) in.readValue(Long.class.getClassLoader());
        this.deleted = in.readByte() != 0;
        this.can_post = in.readByte() != 0;
        this.posts_notifications = in.readByte() != 0;
        this.activities_notifications = in.readByte() != 0;
        this.group_status = in.readInt();
        this.owner_id = (Long) in.readValue(Long.class.getClassLoader());
        this.last_post = (Long) in.readValue(Long.class.getClassLoader());
        this.owner = in.readParcelable(CompactUser.class.getClassLoader());
        this.push_notification_settings = in.readParcelable(GroupNotificationSettings.class.getClassLoader());
        this.postsSeen = in.readLong();
        this.frontcode_url = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild a Group from a parcel and to allocate arrays
     * of Group.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}

// Stand-in for the app's own back end (stubs/server):
// JSON shapes of the back-end replacement, after the app's model classes.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Http.map;

/**
 * Stand-in for the app's own back end: renders the back-end replacement's state as JSON maps in
 * the shapes of the app's model classes (CompactUser, CurrentUser, Post, Reaction, Group,
 * Notification, and their list envelopes). Keys are the app's field names, since the app reads
 * them with a default Gson.
 */
final class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    // ---- users ----

    Map<String, Object> user(Store.User viewer, Store.User user) {
        Map<String, Object> json = map(
                "id", user.id,
                "username", user.username,
                "name", user.name,
                "email", viewer != null && viewer.id == user.id ? user.email : null,
                "bio", user.bio,
                "location", user.location,
                "small_avatar_url", user.avatarUrl,
                "medium_avatar_url", user.avatarUrl,
                "original_avatar_url", user.avatarUrl,
                "frontcode_url", user.frontcodeUrl,
                "posts_count", postsCount(user),
                "private", user.isPrivate,
                "is_following", store.follows(viewer, user.id),
                "is_blocking", viewer != null && viewer.blocked.contains(user.id),
                "followees_count", user.following.size(),
                "followers_count", user.followers.size(),
                "groups_count", groupsCount(user));
        if (user.deletionRequestedAt != null) {
            long days = (System.currentTimeMillis() - user.deletionRequestedAt) / 86_400_000L;
            json.put("will_be_deleted_in_n_days", Math.max(0, Store.DELETION_GRACE_DAYS - days));
        }
        return json;
    }

    List<Object> users(Store.User viewer, Collection<Store.User> users) {
        List<Object> result = new ArrayList<>();
        for (Store.User user : users) {
            result.add(user(viewer, user));
        }
        return result;
    }

    Map<String, Object> currentUser(Store.User user, String token) {
        Map<String, Object> json = user(user, user);
        json.put("auth_token", token);
        json.put("role", store.role(user));
        json.put("last_post_at", lastPostAt(user));
        json.put("unread_notifications_count", store.unreadCount(user));
        List<Object> accounts = new ArrayList<>(user.social.values());
        json.put("authentications", accounts);
        json.put("show_staff_picks", user.showStaffPicks);
        json.put("reaction_settings", user.reactionSettings != null ? user.reactionSettings
                : map("only_friends", false));
        json.put("push_notification_settings", user.pushSettings != null ? user.pushSettings
                : map("post", true, "follow", true, "like", true, "reaction", true,
                        "reaction_after_you", true));
        json.put("group_settings", user.groupSettings != null ? user.groupSettings
                : map("invitation_policy", "none", "displayable_on_profile", "public_joined_groups"));
        json.put("auto_follow_new_users", user.autoFollowNewUsers);
        json.put("rating_status", user.ratingStatus);
        json.put("candidate_for_rating", user.ratingCandidate && "new".equals(user.ratingStatus));
        json.put("guest", false);
        json.put("capabilities", map("capture_video", false));
        json.put("email_subscription", user.emailSubscription);
        json.put("created_at", user.createdAt);
        return json;
    }

    private int postsCount(Store.User user) {
        int count = 0;
        for (Store.Post post : store.posts.values()) {
            if (post.userId == user.id && post.groupId == Store.PUBLIC) {
                count++;
            }
        }
        return count;
    }

    private int groupsCount(Store.User user) {
        int count = 0;
        for (Store.Group group : store.groups.values()) {
            if (store.isActiveMember(group, user)) {
                count++;
            }
        }
        return count;
    }

    private String lastPostAt(Store.User user) {
        String last = null;
        for (Store.Post post : store.posts.values()) {
            if (post.userId == user.id) {
                last = post.createdAt;
            }
        }
        return last;
    }

    // ---- posts ----

    Map<String, Object> post(Store.User viewer, Store.Post post) {
        Store.User author = store.users.get(post.userId);
        Store.Group group = post.groupId > 0 ? store.groups.get(post.groupId) : null;
        String lastReactionUrl = null;
        for (Long reactionId : post.reactionIds) {
            Store.Reaction reaction = store.reactions.get(reactionId);
            if (reaction != null && !reaction.destroyed && reaction.url != null) {
                lastReactionUrl = reaction.url;
            }
        }
        return map(
                "id", post.id,
                "group_id", post.groupId,
                "user_id", post.userId,
                "order_id", post.id,
                "user", author != null ? user(viewer, author) : null,
                "username", author != null ? author.username : null,
                "original_avatar_url", author != null ? author.avatarUrl : null,
                "group", group != null ? group(viewer, group) : null,
                "caption", post.caption,
                "url", post.url,
                "ms_thumb_url", post.url,
                "reactions_thumb_url", lastReactionUrl,
                "video_url", post.videoUrl,
                "top_video_url", post.topVideoUrl,
                "bottom_video_url", post.bottomVideoUrl,
                "video_settings", post.videoSettings,
                "permalink", post.permalink,
                "created_at", post.createdAt,
                "likes_count", post.likes.size(),
                "reactions_count", reactionsCount(post),
                "has_liked", viewer != null && post.likes.containsKey(viewer.id),
                "staff_pick", post.staffPick,
                "world_feed", post.worldFeed,
                "nsfw", post.nsfw,
                "followers_only", post.followersOnly,
                "is_private", post.groupId == Store.PRIVATE,
                "address", post.address,
                "city", post.city,
                "country", post.country,
                "country_code", post.countryCode,
                "postal_code", post.postalCode,
                "venue_name", post.venueName,
                "foursquare_venue_id", post.venueId,
                "latitude", post.latitude,
                "longitude", post.longitude,
                "tags", post.tags,
                "user_mentions", mentions(post),
                "linked_group_id", post.linkedGroupId,
                "linked_public_post_id", post.linkedPublicPostId,
                "linked_group_post_id", post.linkedGroupPostId);
    }

    /** The caption's mentions, then the tagged users as mentions without a span (as the app tells them apart). */
    private List<Map<String, Object>> mentions(Store.Post post) {
        List<Map<String, Object>> mentions = new ArrayList<>(post.mentions);
        for (Map.Entry<Long, Long> tagged : post.taggedIds.entrySet()) {
            Store.User user = store.users.get(tagged.getKey());
            if (user != null) {
                mentions.add(map("internal_id", tagged.getValue(), "id", user.id, "group_id", post.groupId,
                        "username", user.username, "offset", new int[]{0, 0}));
            }
        }
        return mentions;
    }

    int reactionsCount(Store.Post post) {
        int count = 0;
        for (Long reactionId : post.reactionIds) {
            Store.Reaction reaction = store.reactions.get(reactionId);
            if (reaction != null && !reaction.destroyed) {
                count++;
            }
        }
        return count;
    }

    List<Object> posts(Store.User viewer, Collection<Store.Post> posts) {
        List<Object> result = new ArrayList<>();
        for (Store.Post post : posts) {
            result.add(post(viewer, post));
        }
        return result;
    }

    /** A PostsResult: posts plus FeedMeta. */
    Map<String, Object> feed(Store.User viewer, Store.Page<Store.Post> page) {
        return map("posts", posts(viewer, page.items), "meta", meta(page));
    }

    static Map<String, Object> meta(Store.Page<?> page) {
        return map("next_before_id", page.next, "total_count", page.total, "feed_up_to_date",
                page.next == null);
    }

    /** A GroupPostResponse. */
    Map<String, Object> postResponse(Store.User viewer, Store.Post post) {
        Store.Group group = post.groupId > 0 ? store.groups.get(post.groupId) : null;
        return map("post", post(viewer, post), "group", group != null ? group(viewer, group) : null,
                "meta", map("total_count", 1));
    }

    // ---- reactions ----

    Map<String, Object> reaction(Store.Reaction reaction) {
        Store.User author = store.users.get(reaction.userId);
        return map(
                "id", reaction.id,
                "post_id", reaction.postId,
                "group_id", reaction.groupId,
                "user_id", reaction.userId,
                "username", author != null ? author.username : null,
                "original_avatar_url", author != null ? author.avatarUrl : null,
                "text", reaction.text,
                "url", reaction.url,
                "small_thumb_url", reaction.url,
                "created_at", reaction.createdAt,
                "private", false,
                "destroyed", reaction.destroyed,
                "client_uid", reaction.clientUid,
                "city", reaction.city,
                "country", reaction.country,
                "country_code", reaction.countryCode,
                "latitude", reaction.latitude,
                "longitude", reaction.longitude,
                "tags", reaction.tags,
                "user_mentions", reaction.mentions);
    }

    // ---- groups ----

    Map<String, Object> group(Store.User viewer, Store.Group group) {
        Store.Membership membership = store.membership(group, viewer);
        Store.User owner = store.users.get(group.ownerId);
        List<Store.Post> posts = store.groupPosts(group);
        long userPosts = 0;
        Long lastPost = null;
        for (Store.Post post : posts) {
            if (viewer != null && post.userId == viewer.id) {
                userPosts++;
            }
            lastPost = post.id;
        }
        long archivedPosts = 0;
        for (Store.Post post : posts) {
            Store.Membership author = group.members.get(post.userId);
            if (author != null && !Store.isActive(author)) {
                archivedPosts++;
            }
        }
        int external = 0;
        for (Store.ExternalInvite invite : group.external) {
            if ("pending".equals(invite.state)) {
                external++;
            }
        }
        boolean joinable = !group.closed && !Store.isActive(membership)
                && (membership == null || !"waiting_approval".equals(membership.state))
                && ("public".equals(group.groupType) || "moderated".equals(group.groupType));
        Map<String, Object> json = map(
                "id", group.id,
                "name", group.name,
                "caption", group.caption,
                "permalink", group.permalink,
                "group_type", group.groupType,
                "restricted", group.restricted,
                "listed", group.listed,
                "joinable", joinable,
                "closed", group.closed,
                "member_list_visible_to_members", group.memberListVisible,
                "state", membership != null ? membership.state : null,
                "owner_id", group.ownerId,
                "owner", owner != null ? user(viewer, owner) : null,
                "members_count", store.countStates(group, "owner", "member"),
                "posts_count", (long) posts.size(),
                "unseen_posts_count", 0,
                "user_posts_in_group_count", userPosts,
                "can_post", store.canPostIn(group, viewer),
                "can_post_in_restricted_group", membership != null
                        && ("owner".equals(membership.state) || membership.canPost),
                "original_cover_photo_url", group.coverUrl,
                "small_cover_photo_url", group.coverUrl,
                "medium_cover_photo_url", group.coverUrl,
                "frontcode_url", group.frontcodeUrl,
                "sync_token", group.syncToken,
                "order_id", group.syncToken,
                "content_added_at", group.contentAddedAt,
                "last_post", lastPost,
                "deleted", false,
                "archived_members_count", (long) archivedCount(group),
                "archived_member_posts_count", archivedPosts,
                "invitations_count", (long) store.countStates(group, "invited"),
                "external_invitations_count", (long) external,
                "applications_count", (long) store.countStates(group, "waiting_approval"));
        if (membership != null) {
            json.put("joined_at", membership.joinedAt);
            json.put("invited_at", membership.invitedAt);
            json.put("requested_at", membership.requestedAt);
            json.put("rejected_at", membership.rejectedAt);
            json.put("canceled_at", membership.canceledAt);
            json.put("request_rejected_at", "membership_application_rejected".equals(membership.state)
                    ? membership.rejectedAt : null);
            json.put("removed_from_group_at", membership.removedAt);
            json.put("last_state_transition_at", membership.changedAt);
            json.put("push_notification_settings", map("group_post", membership.pushPosts,
                    "group_reaction", membership.pushActivities,
                    "group_reaction_after_you", membership.pushActivities,
                    "group_like", membership.pushActivities));
        }
        return json;
    }

    int archivedCount(Store.Group group) {
        return store.countStates(group, "membership_end", "removed_from_group_no_photos",
                "removed_from_group_photos_present");
    }

    /** The GroupMeta of group envelopes: FeedMeta plus the member counts. */
    Map<String, Object> groupMeta(Store.Group group, Long nextBeforeId) {
        return map("next_before_id", nextBeforeId,
                "members_count", (long) store.countStates(group, "owner", "member"),
                "invitations_count", (long) store.countStates(group, "invited"),
                "applications_count", (long) store.countStates(group, "waiting_approval"),
                "archived_members_count", (long) archivedCount(group),
                "archived_member_posts_count", 0L);
    }

    /** A GroupOperationResponse: group plus GroupMeta. */
    Map<String, Object> groupResponse(Store.User viewer, Store.Group group) {
        return map("group", group(viewer, group), "meta", groupMeta(group, null));
    }

    /** A GroupMember: the user and the membership entity the app stores. */
    Map<String, Object> groupMember(Store.User viewer, Store.Group group, Store.Membership membership) {
        Store.User user = store.users.get(membership.userId);
        return map("user", user != null ? user(viewer, user) : null,
                "membership", map("id", membership.id,
                        "state", membership.state,
                        "invitedAt", membership.invitedAt,
                        "can_post_in_restricted_group", "owner".equals(membership.state)
                                || membership.canPost));
    }

    static Map<String, Object> external(Store.ExternalInvite invite) {
        return map("id", invite.id, "state", invite.state, "name", invite.name, "email", invite.email);
    }

    // ---- notifications ----

    Map<String, Object> notification(Store.Notification notification) {
        Store.User actor = store.users.get(notification.actorId);
        Store.Post post = store.posts.get(notification.postId);
        Store.Group group = notification.groupId > 0 ? store.groups.get(notification.groupId) : null;
        List<Object> mentions = new ArrayList<>();
        if (actor != null && notification.text.startsWith(actor.username)) {
            // internal_id is the app's row key of the mention (one user mention per notification).
            mentions.add(map("internal_id", notification.id, "id", actor.id, "username", actor.username,
                    "offset", new int[]{0, actor.username.length()}));
        }
        List<Object> groupMentions = new ArrayList<>();
        if (group != null) {
            int start = notification.text.indexOf(group.name);
            if (start >= 0) {
                groupMentions.add(map("internal_id", notification.id, "id", group.id, "name", group.name, "type", "group",
                        "offset", new int[]{start, start + group.name.length()}));
            }
        }
        return map(
                "id", notification.id,
                "type", notification.type,
                "text", notification.text,
                "user_id", notification.actorId,
                "small_avatar_url", actor != null ? actor.avatarUrl : null,
                "original_avatar_url", actor != null ? actor.avatarUrl : null,
                "cover_photo_url", group != null ? group.coverUrl : null,
                "thumb_url", post != null ? post.url : null,
                "created_at", notification.createdAt,
                "post_id", notification.postId,
                "group_id", notification.groupId,
                "reaction_id", notification.reactionId,
                "entities", map("user_mentions", mentions, "group_mentions", groupMentions));
    }

    static JsonObject copy(JsonObject source) {
        return source == null ? null : new JsonParser().parse(source.toString()).getAsJsonObject();
    }

    static Map<String, Object> usersResponse(List<Object> users, Store.Page<?> page) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("users", users);
        json.put("meta", page != null ? meta(page) : map("total_count", users.size()));
        return json;
    }
}

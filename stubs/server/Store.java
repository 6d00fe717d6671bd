// Stand-in for the app's own back end (stubs/server):
// in-memory state and shared rules of the back-end replacement.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own back end: the in-memory state of the back-end replacement (users
 * and tokens, follows and blocks, posts, likes, reactions, tags, groups and memberships,
 * notifications, uploads) and the rules shared by its handlers. Every access happens while the
 * caller holds this object's monitor.
 */
final class Store {

    static final long PUBLIC = -1;
    static final long PRIVATE = 0;
    static final int DELETION_GRACE_DAYS = 14;

    private static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.]+)");
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Post> posts = new TreeMap<>();
    final Map<Long, Reaction> reactions = new TreeMap<>();
    final Map<Long, Group> groups = new TreeMap<>();
    final Map<Long, Notification> notifications = new TreeMap<>();
    final Map<String, Long> tagIds = new HashMap<>();
    final Map<Long, String> tagTexts = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<Long, Object> frontcodes = new HashMap<>();
    final Map<String, ExternalInvite> inviteTokens = new HashMap<>();
    final List<Deletion> deletions = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, Integer> searchTerms = new LinkedHashMap<>();
    /** Action ("redirect") posts the service's operators put in every home feed, by action id. */
    final Map<Long, Action> actions = new TreeMap<>();
    final Set<String> admins = new HashSet<>();

    private long nextId = 1;
    private long sequence = 1;

    long newId() {
        return nextId++;
    }

    /** A monotonic counter for cursors, sync tokens and states. */
    long tick() {
        return sequence++;
    }

    // ---- entities ----

    static final class User {
        long id;
        String username;
        String name;
        String email;
        String password;
        String bio;
        String location;
        String avatarUrl;
        String frontcodeUrl;
        long frontcodeId;
        boolean isPrivate;
        String createdAt;
        String deviceToken;
        String realDeviceToken;
        String ratingStatus = "new";
        /** Picked by the service to be asked for a store rating; asked while ratingStatus stays "new". */
        boolean ratingCandidate;
        boolean autoFollowNewUsers;
        boolean emailSubscription = true;
        boolean showStaffPicks = true;
        Long deletionRequestedAt;
        long lastReadNotificationId;
        long followingState = 1;
        JsonObject reactionSettings;
        JsonObject pushSettings;
        JsonObject groupSettings;
        /** Provider to linked social account, as the app sent it. */
        final Map<String, JsonObject> social = new LinkedHashMap<>();
        /** Followed user id to the follow's cursor value. */
        final Map<Long, Long> following = new LinkedHashMap<>();
        final Map<Long, Long> followers = new LinkedHashMap<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        /** E-mail addresses the user's address book uploaded (POST /friends), lower-cased. */
        final Set<String> contactEmails = new LinkedHashSet<>();
        final Set<Long> likedPosts = new LinkedHashSet<>();
        final Set<Long> reactedPosts = new LinkedHashSet<>();
    }

    static final class Post {
        long id;
        long userId;
        long groupId = PUBLIC;
        String caption;
        String url;
        String videoUrl;
        String topVideoUrl;
        String bottomVideoUrl;
        JsonObject videoSettings;
        String address;
        String city;
        String country;
        String countryCode;
        String postalCode;
        String venueName;
        String venueId;
        Double latitude;
        Double longitude;
        boolean nsfw;
        boolean followersOnly;
        boolean staffPick;
        boolean worldFeed;
        String permalink;
        String createdAt;
        Long linkedGroupId;
        Long linkedPublicPostId;
        Long linkedGroupPostId;
        List<Map<String, Object>> tags = new ArrayList<>();
        List<Map<String, Object>> mentions = new ArrayList<>();
        /** Users tagged in the post (hidden_user_mentions) and not named in its caption, each to its mention's id. */
        final Map<Long, Long> taggedIds = new LinkedHashMap<>();
        /** Liker id to the like's cursor value. */
        final Map<Long, Long> likes = new LinkedHashMap<>();
        /** Liker id to the time of the like. */
        final Map<Long, String> likedAt = new HashMap<>();
        final List<Long> reactionIds = new ArrayList<>();
    }

    /**
     * An operators' action post: one post with a button (text) opening a link (url). The app reports
     * it seen with the key, and a user who hides it no longer gets it.
     */
    static final class Action {
        long id;
        long postId;
        String key;
        String text;
        String url;
        final Set<Long> seenBy = new LinkedHashSet<>();
        final Set<Long> hiddenBy = new LinkedHashSet<>();
    }

    static final class Reaction {
        long id;
        long postId;
        long groupId;
        long userId;
        String text;
        String url;
        String clientUid;
        String createdAt;
        boolean destroyed;
        String city;
        String country;
        String countryCode;
        Double latitude;
        Double longitude;
        List<Map<String, Object>> tags = new ArrayList<>();
        List<Map<String, Object>> mentions = new ArrayList<>();
    }

    static final class Group {
        long id;
        String name;
        String caption;
        String permalink;
        String groupType = "private";
        boolean restricted;
        boolean listed;
        boolean memberListVisible = true;
        boolean closed;
        long ownerId;
        String coverUrl;
        String frontcodeUrl;
        long frontcodeId;
        String createdAt;
        Long contentAddedAt;
        long syncToken;
        /** User id to membership, in the order the memberships began. */
        final Map<Long, Membership> members = new LinkedHashMap<>();
        final List<ExternalInvite> external = new ArrayList<>();
    }

    static final class Membership {
        long id;
        long userId;
        String state;
        boolean canPost;
        long cursor;
        String invitedAt;
        String joinedAt;
        String requestedAt;
        String rejectedAt;
        String canceledAt;
        String removedAt;
        String changedAt;
        boolean pushPosts = true;
        boolean pushActivities = true;
    }

    static final class ExternalInvite {
        long id;
        long groupId;
        String name;
        String email;
        String state = "pending";
        String token;
    }

    static final class Notification {
        long id;
        long recipientId;
        String type;
        long actorId;
        String text;
        long postId;
        long groupId = -1;
        long reactionId;
        String createdAt;
    }

    static final class Upload {
        byte[] bytes;
        String contentType;
    }

    static final class Deletion {
        long cursor;
        long postId;
        long groupId;
    }

    // ---- users ----

    User userByName(String username) {
        if (username == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.username != null && user.username.equalsIgnoreCase(username.trim())) {
                return user;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The identity of a social account: its uid, or its token when it has none (tumblr). */
    static String socialId(JsonObject account) {
        String uid = Http.str(account, "uid");
        return uid != null && !uid.isEmpty() ? uid : Http.str(account, "token");
    }

    User userBySocial(String provider, String identity) {
        for (User user : users.values()) {
            JsonObject account = user.social.get(provider);
            if (account != null && identity.equals(socialId(account))) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User requireUser(long id) {
        User user = users.get(id);
        if (user == null) {
            throw new Http.ApiException(404, "This user doesn't exist.");
        }
        return user;
    }

    User newUser(String username, String email, String password) {
        User user = new User();
        user.id = newId();
        user.username = username;
        user.email = email == null || email.trim().isEmpty() ? null : email.trim();
        user.password = password;
        user.createdAt = now();
        user.frontcodeId = newId();
        frontcodes.put(user.frontcodeId, user);
        users.put(user.id, user);
        for (User other : users.values()) {
            if (other != user && other.autoFollowNewUsers) {
                follow(other, user);
            }
        }
        return user;
    }

    String newToken(User user) {
        String token = randomToken(24);
        tokens.put(token, user.id);
        return token;
    }

    String role(User user) {
        return admins.contains(user.username.toLowerCase(Locale.ROOT)) ? "admin" : "user";
    }

    /** Either of the two blocks the other. */
    boolean blockedBetween(User a, User b) {
        return a != null && b != null && (a.blocked.contains(b.id) || b.blocked.contains(a.id));
    }

    boolean follows(User follower, long followeeId) {
        return follower != null && follower.following.containsKey(followeeId);
    }

    /** Returns true when a new follow was made. */
    boolean follow(User follower, User followee) {
        if (follower.id == followee.id || follower.following.containsKey(followee.id)) {
            return false;
        }
        if (blockedBetween(follower, followee)) {
            throw new Http.ApiException(403, "You can't follow this user.");
        }
        long cursor = tick();
        follower.following.put(followee.id, cursor);
        followee.followers.put(follower.id, cursor);
        follower.followingState = tick();
        notify(followee.id, "follow", follower.id, "%s started following you.", 0, -1, 0);
        return true;
    }

    boolean unfollow(User follower, User followee) {
        if (follower.following.remove(followee.id) == null) {
            return false;
        }
        followee.followers.remove(follower.id);
        follower.followingState = tick();
        return true;
    }

    // ---- posts ----

    Post requirePost(long id) {
        Post post = posts.get(id);
        if (post == null) {
            throw new Http.ApiException(404, "This post doesn't exist.");
        }
        return post;
    }

    /** Whether the viewer (null for a guest) may see the post. */
    boolean canSee(User viewer, Post post) {
        User author = users.get(post.userId);
        if (author == null || blockedBetween(viewer, author)) {
            return false;
        }
        boolean own = viewer != null && viewer.id == post.userId;
        if (post.groupId == PRIVATE) {
            return own;
        }
        if (post.groupId > 0) {
            Group group = groups.get(post.groupId);
            return group != null && (isActiveMember(group, viewer) || "public".equals(group.groupType));
        }
        if (own) {
            return true;
        }
        if (post.followersOnly || author.isPrivate) {
            return follows(viewer, author.id);
        }
        return true;
    }

    /** Text spans: #tags become tag entries and @names of known users become mentions. */
    void indexCaption(String caption, long groupId, List<Map<String, Object>> tags,
            List<Map<String, Object>> mentions, String thumbUrl) {
        tags.clear();
        mentions.clear();
        if (caption == null) {
            return;
        }
        Matcher tagMatcher = TAG.matcher(caption);
        while (tagMatcher.find()) {
            String text = tagMatcher.group(1);
            long tagId = tagId(text);
            tags.add(Http.map("id", tagId, "tagging_id", newId(), "group_id", groupId,
                    "offset", new int[]{tagMatcher.start(), tagMatcher.end()}, "text", text,
                    "thumb_url", thumbUrl));
        }
        Matcher mentionMatcher = MENTION.matcher(caption);
        while (mentionMatcher.find()) {
            User user = userByName(mentionMatcher.group(1));
            if (user != null) {
                mentions.add(Http.map("internal_id", newId(), "id", user.id, "group_id", groupId,
                        "username", user.username, "offset", new int[]{mentionMatcher.start(), mentionMatcher.end()}));
            }
        }
    }

    long tagId(String text) {
        String key = text.toLowerCase(Locale.ROOT);
        Long id = tagIds.get(key);
        if (id == null) {
            id = newId();
            tagIds.put(key, id);
            tagTexts.put(id, text);
        }
        return id;
    }

    boolean hasTag(Post post, long tagId) {
        for (Map<String, Object> tag : post.tags) {
            if (((Long) tag.get("id")) == tagId) {
                return true;
            }
        }
        return false;
    }

    /** Users named by the mentions, plus the extra names or ids of a hidden mention list. */
    Set<Long> mentionedIds(List<Map<String, Object>> mentions, String hidden) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Map<String, Object> mention : mentions) {
            ids.add((Long) mention.get("id"));
        }
        if (hidden != null) {
            for (String token : hidden.split("[^A-Za-z0-9_.]+")) {
                if (token.isEmpty()) {
                    continue;
                }
                User user = userByName(token);
                if (user == null && token.matches("\\d+")) {
                    user = users.get(Long.parseLong(token));
                }
                if (user != null) {
                    ids.add(user.id);
                }
            }
        }
        return ids;
    }

    void deletePost(Post post) {
        posts.remove(post.id);
        for (Long reactionId : post.reactionIds) {
            reactions.remove(reactionId);
        }
        for (User user : users.values()) {
            user.likedPosts.remove(post.id);
            user.reactedPosts.remove(post.id);
        }
        Deletion deletion = new Deletion();
        deletion.cursor = tick();
        deletion.postId = post.id;
        deletion.groupId = post.groupId;
        deletions.add(deletion);
        Group group = post.groupId > 0 ? groups.get(post.groupId) : null;
        if (group != null) {
            touch(group);
        }
    }

    /** Moves a post to another family; the old family's copy counts as deleted there. */
    void movePost(Post post, long groupId) {
        if (post.groupId == groupId) {
            return;
        }
        Deletion deletion = new Deletion();
        deletion.cursor = tick();
        deletion.postId = post.id;
        deletion.groupId = post.groupId;
        deletions.add(deletion);
        post.groupId = groupId;
        for (Long reactionId : post.reactionIds) {
            Reaction reaction = reactions.get(reactionId);
            if (reaction != null) {
                reaction.groupId = groupId;
            }
        }
        for (Map<String, Object> tag : post.tags) {
            tag.put("group_id", groupId);
        }
        for (Map<String, Object> mention : post.mentions) {
            mention.put("group_id", groupId);
        }
        if (groupId > 0) {
            Group group = groups.get(groupId);
            group.contentAddedAt = System.currentTimeMillis() / 1000;
            touch(group);
        }
    }

    // ---- groups ----

    Group requireGroup(long id) {
        Group group = groups.get(id);
        if (group == null) {
            throw new Http.ApiException(404, "This group doesn't exist.");
        }
        return group;
    }

    Membership membership(Group group, User user) {
        return user == null ? null : group.members.get(user.id);
    }

    static boolean isActive(Membership membership) {
        return membership != null && ("owner".equals(membership.state) || "member".equals(membership.state));
    }

    boolean isActiveMember(Group group, User user) {
        return isActive(membership(group, user));
    }

    boolean canPostIn(Group group, User user) {
        Membership membership = membership(group, user);
        if (!isActive(membership) || group.closed) {
            return false;
        }
        return !group.restricted || "owner".equals(membership.state) || membership.canPost;
    }

    Membership setState(Group group, User user, String state) {
        Membership membership = group.members.get(user.id);
        if (membership == null) {
            membership = new Membership();
            membership.id = newId();
            membership.userId = user.id;
            group.members.put(user.id, membership);
        }
        membership.state = state;
        membership.cursor = tick();
        membership.changedAt = now();
        switch (state) {
            case "owner":
            case "member":
                membership.joinedAt = now();
                break;
            case "invited":
                membership.invitedAt = now();
                break;
            case "waiting_approval":
                membership.requestedAt = now();
                break;
            case "invitation_rejected":
            case "membership_application_rejected":
                membership.rejectedAt = now();
                break;
            case "invitation_canceled":
            case "membership_application_canceled":
                membership.canceledAt = now();
                break;
            default:
                if (state.startsWith("removed_from_group")) {
                    membership.removedAt = now();
                }
                break;
        }
        touch(group);
        return membership;
    }

    void touch(Group group) {
        group.syncToken = tick();
    }

    int countStates(Group group, String... states) {
        int count = 0;
        for (Membership membership : group.members.values()) {
            for (String state : states) {
                if (state.equals(membership.state)) {
                    count++;
                }
            }
        }
        return count;
    }

    List<Post> groupPosts(Group group) {
        List<Post> result = new ArrayList<>();
        for (Post post : posts.values()) {
            if (post.groupId == group.id) {
                result.add(post);
            }
        }
        return result;
    }

    /** Notifies every active member but the actor. */
    void notifyMembers(Group group, long actorId, String type, String format) {
        for (Membership membership : group.members.values()) {
            if (isActive(membership) && membership.userId != actorId) {
                notify(membership.userId, type, actorId, format, 0, group.id, 0);
            }
        }
    }

    // ---- notifications ----

    /**
     * Creates a notification for the recipient unless the actor is the recipient or one blocks
     * the other. The format's %s is the actor's username, and %g (if any) the group's name.
     */
    void notify(long recipientId, String type, long actorId, String format, long postId,
            long groupId, long reactionId) {
        User recipient = users.get(recipientId);
        User actor = users.get(actorId);
        if (recipient == null || recipientId == actorId || blockedBetween(recipient, actor)) {
            return;
        }
        Notification notification = new Notification();
        notification.id = newId();
        notification.recipientId = recipientId;
        notification.type = type;
        notification.actorId = actorId;
        Group group = groupId > 0 ? groups.get(groupId) : null;
        notification.text = format.replace("%s", actor != null ? actor.username : "")
                .replace("%g", group != null ? group.name : "");
        notification.postId = postId;
        notification.groupId = groupId;
        notification.reactionId = reactionId;
        notification.createdAt = now();
        notifications.put(notification.id, notification);
    }

    long unreadCount(User user) {
        long count = 0;
        for (Notification notification : notifications.values()) {
            if (notification.recipientId == user.id && notification.id > user.lastReadNotificationId) {
                count++;
            }
        }
        return count;
    }

    // ---- paging ----

    /**
     * One page of items ordered by a descending cursor: the items whose cursor is below beforeId
     * (all when null), at most count of them, and the cursor to ask for next (null at the end).
     */
    static final class Page<T> {
        final List<T> items = new ArrayList<>();
        Long next;
        long total;
    }

    interface Cursor<T> {
        long of(T item);
    }

    static <T> Page<T> page(Collection<T> items, Cursor<T> cursor, Long beforeId, int count) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(cursor.of(b), cursor.of(a)));
        Page<T> page = new Page<>();
        page.total = sorted.size();
        for (T item : sorted) {
            if (beforeId != null && cursor.of(item) >= beforeId) {
                continue;
            }
            if (page.items.size() == count) {
                page.next = cursor.of(page.items.get(page.items.size() - 1));
                break;
            }
            page.items.add(item);
        }
        return page;
    }

    /** One page of an already ordered list, where the cursor is the offset of the next item. */
    static <T> Page<T> pageByOffset(List<T> ordered, Long offset, int count) {
        Page<T> page = new Page<>();
        page.total = ordered.size();
        int start = offset == null ? 0 : (int) Math.max(0, Math.min(offset, ordered.size()));
        int end = Math.min(ordered.size(), start + count);
        page.items.addAll(ordered.subList(start, end));
        page.next = end < ordered.size() ? (long) end : null;
        return page;
    }

    // ---- misc ----

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static String randomToken(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return builder.toString();
    }

    static boolean contains(String haystack, String needle) {
        return haystack != null && needle != null
                && haystack.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

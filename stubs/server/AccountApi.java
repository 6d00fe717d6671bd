// Stand-in for the app's own back end (stubs/server):
// accounts, users, social graph, notifications, friends and search endpoints.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import server.Http.ApiException;
import server.Http.Req;
import server.Http.Res;
import server.Http.Router;

import static server.Http.bool;
import static server.Http.map;
import static server.Http.obj;
import static server.Http.str;

/**
 * Stand-in for the app's own back end: accounts (availability, register, log in, social log in,
 * me, password, deletion, device token, linked social accounts), users and the social graph
 * (profiles, followers, following, follow, block, suggestions, mentions), notifications, friend
 * matching and search, for the back-end replacement.
 */
final class AccountApi {

    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.]{1,30}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;
    private final Views views;

    AccountApi(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Router router) {
        router.add("GET", "/username_availability", this::usernameAvailability);
        router.add("GET", "/email_address_availability", this::emailAvailability);
        router.add("POST", "/register", this::signup);
        router.add("POST", "/login", this::login);
        router.add("POST", "/social_network_login", this::socialLogin);
        router.add("PUT", "/me", this::updateMe);
        router.add("PUT", "/me/password", this::password);
        router.add("POST", "/me/deletion", req -> deletion(req, true));
        router.add("DELETE", "/me/deletion", req -> deletion(req, false));
        router.add("POST", "/me/authentications", this::link);
        router.add("DELETE", "/me/authentications/{provider}", this::unlink);
        router.add("GET", "/me/following", this::followingIds);
        router.add("PUT", "/me/following", this::followMany);
        router.add("GET", "/me/suggested", this::suggested);
        router.add("GET", "/me/suggested_user_mentions", this::mentionSuggestions);
        router.add("GET", "/me/blocked_users", this::blockedUsers);
        router.add("PUT", "/me/blocked_users/{id}", req -> block(req, true));
        router.add("DELETE", "/me/blocked_users/{id}", req -> block(req, false));
        router.add("GET", "/me/notifications", this::notifications);
        router.add("GET", "/me/notifications/last_read", this::lastRead);
        router.add("GET", "/users", this::usersByIds);
        router.add("GET", "/users/s/{username}", this::userByName);
        router.add("GET", "/users/{id}", this::profile);
        router.add("GET", "/users/{id}/followers", req -> userList(req, true));
        router.add("GET", "/users/{id}/following", req -> userList(req, false));
        router.add("POST", "/users/{id}/follow", req -> follow(req, true));
        router.add("DELETE", "/users/{id}/follow", req -> follow(req, false));
        router.add("GET", "/frontcodes/{id}", this::frontcode);
        router.add("GET", "/v2/user/info", this::tumblrUserInfo);
        router.add("POST", "/friends", this::friendsByEmail);
        router.add("GET", "/friends/{provider}", this::friendsByProvider);
        router.add("GET", "/search", this::search);
        router.add("GET", "/search/suggest", this::suggest);
        router.add("POST", "/search/confirm", this::confirmSearch);
    }

    // ---- accounts ----

    private Res usernameAvailability(Req req) {
        String username = req.q("username");
        boolean valid = username != null && USERNAME.matcher(username).matches();
        return Res.json(map("valid", valid, "available", valid && store.userByName(username) == null));
    }

    private Res emailAvailability(Req req) {
        String email = req.q("email");
        boolean valid = email != null && EMAIL.matcher(email.trim()).matches();
        return Res.json(map("valid", valid, "available", valid && store.userByEmail(email) == null));
    }

    private Res signup(Req req) {
        JsonObject body = obj(req.json(), "user");
        String username = str(body, "username");
        String email = str(body, "email");
        String password = str(body, "password");
        checkUsername(null, username);
        checkEmail(null, email);
        if (password == null || password.length() < 6) {
            throw new ApiException(422, "Your account could not be created")
                    .field("password", "is too short (minimum is 6 characters)");
        }
        Store.User user = store.newUser(username.trim(), email, password);
        user.frontcodeUrl = "http://" + req.header("host") + "/frontcodes/" + user.frontcodeId + "/image";
        applyDevice(user, body);
        JsonObject social = obj(body, "authentication");
        if (social != null && str(social, "provider") != null && Store.socialId(social) != null) {
            linkAccount(user, social);
        }
        return session(user, true, null);
    }

    private Res login(Req req) {
        JsonObject body = obj(req.json(), "user");
        String login = str(body, "username");
        if (login == null) {
            login = str(body, "email");
        }
        String password = str(body, "password");
        Store.User user = store.userByName(login);
        if (user == null) {
            user = store.userByEmail(login);
        }
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw new ApiException(401, "Invalid username or password.");
        }
        applyDevice(user, body);
        return session(user, false, null);
    }

    /** Trusts the provider and uid it is given, as the brief of this stand-in says. */
    private Res socialLogin(Req req) {
        JsonObject body = obj(req.json(), "user");
        JsonObject social = obj(body, "authentication");
        String provider = str(social, "provider");
        String uid = Store.socialId(social);
        if (provider == null || uid == null || uid.isEmpty()) {
            throw new ApiException(422, "Missing social account.");
        }
        Store.User user = store.userBySocial(provider, uid);
        if (user != null) {
            applyDevice(user, body);
            return session(user, false, provider);
        }
        String email = str(body, "email");
        if (email == null) {
            email = str(social, "email");
        }
        Store.User owner = store.userByEmail(email);
        if (owner != null) {
            ApiException conflict = new ApiException(409,
                    "An account already exists with this e-mail address.");
            conflict.existingEmail = owner.email;
            throw conflict;
        }
        String base = str(body, "username");
        if (base == null) {
            base = str(social, "nickname");
        }
        if (base == null) {
            base = str(social, "name");
        }
        Store.User created = store.newUser(freeUsername(base), email, null);
        created.frontcodeUrl = "http://" + req.header("host") + "/frontcodes/" + created.frontcodeId + "/image";
        created.name = str(social, "name");
        created.avatarUrl = str(social, "avatar_url");
        JsonObject account = Views.copy(social);
        account.addProperty("used_for_user_registration", true);
        linkAccount(created, account);
        applyDevice(created, body);
        return session(created, true, provider);
    }

    private String freeUsername(String base) {
        String cleaned = base == null ? "" : base.replaceAll("[^A-Za-z0-9_.]", "");
        if (cleaned.isEmpty()) {
            cleaned = "user";
        }
        if (cleaned.length() > 24) {
            cleaned = cleaned.substring(0, 24);
        }
        String candidate = cleaned;
        for (int i = 2; store.userByName(candidate) != null; i++) {
            candidate = cleaned + i;
        }
        return candidate;
    }

    private Res session(Store.User user, boolean firstLogin, String provider) {
        Map<String, Object> meta = map("first_login", firstLogin,
                "social_network_used_for_registration", firstLogin ? provider : null);
        return Res.json(map("user", views.currentUser(user, store.newToken(user)), "meta", meta));
    }

    private void applyDevice(Store.User user, JsonObject body) {
        String deviceToken = str(body, "device_token");
        if (deviceToken != null) {
            user.deviceToken = deviceToken.isEmpty() ? null : deviceToken;
        }
        String realDevice = str(body, "real_device_token");
        if (realDevice != null) {
            user.realDeviceToken = realDevice;
        }
    }

    private void checkUsername(Store.User self, String username) {
        if (username == null || username.trim().isEmpty()) {
            throw new ApiException(422, "Username can't be blank").field("username", "can't be blank");
        }
        if (!USERNAME.matcher(username.trim()).matches()) {
            throw new ApiException(422, "Username is invalid").field("username", "is invalid");
        }
        Store.User other = store.userByName(username);
        if (other != null && other != self) {
            throw new ApiException(422, "Username has already been taken")
                    .field("username", "has already been taken");
        }
    }

    private void checkEmail(Store.User self, String email) {
        if (email == null || email.trim().isEmpty()) {
            if (self == null) {
                throw new ApiException(422, "E-mail can't be blank").field("email", "can't be blank");
            }
            return;
        }
        if (!EMAIL.matcher(email.trim()).matches()) {
            throw new ApiException(422, "E-mail is invalid").field("email", "is invalid");
        }
        Store.User other = store.userByEmail(email);
        if (other != null && other != self) {
            ApiException conflict = new ApiException(409, "E-mail has already been taken")
                    .field("email", "has already been taken");
            conflict.existingEmail = other.email;
            throw conflict;
        }
    }

    /**
     * Merges whatever fields are present. The app sends three body shapes; a CurrentUser body
     * always carries its primitive fields (posts_count among them) with default values, so its
     * boolean settings are only taken from bodies that are not a whole CurrentUser.
     */
    private Res updateMe(Req req) {
        Store.User user = req.requireUser();
        JsonObject body = obj(req.json(), "user");
        if (body == null) {
            body = new JsonObject();
        }
        String username = str(body, "username");
        if (username != null && !username.equals(user.username)) {
            checkUsername(user, username);
        }
        String email = str(body, "email");
        if (email != null) {
            checkEmail(user, email);
        }
        if (username != null) {
            user.username = username.trim();
        }
        if (email != null) {
            user.email = email.trim().isEmpty() ? null : email.trim();
        }
        if (str(body, "name") != null) {
            user.name = str(body, "name");
        }
        if (str(body, "bio") != null) {
            user.bio = str(body, "bio");
        }
        if (str(body, "location") != null) {
            user.location = str(body, "location");
        }
        if (str(body, "original_avatar_url") != null) {
            user.avatarUrl = str(body, "original_avatar_url");
        }
        if (str(body, "frontcode_url") != null) {
            user.frontcodeUrl = req.assetUrl(str(body, "frontcode_url"));
        }
        if (str(body, "rating_status") != null) {
            user.ratingStatus = str(body, "rating_status");
        }
        if (obj(body, "reaction_settings") != null) {
            user.reactionSettings = Views.copy(obj(body, "reaction_settings"));
        }
        if (obj(body, "push_notification_settings") != null) {
            user.pushSettings = Views.copy(obj(body, "push_notification_settings"));
        }
        if (obj(body, "group_settings") != null) {
            user.groupSettings = Views.copy(obj(body, "group_settings"));
        }
        // A whole client user (posts_count and all) carries these at its defaults, unless it is the
        // settings screen's save, which sends them with the group settings.
        if (!body.has("posts_count") || body.has("group_settings")) {
            if (bool(body, "private") != null) {
                user.isPrivate = bool(body, "private");
            }
            if (bool(body, "auto_follow_new_users") != null) {
                user.autoFollowNewUsers = bool(body, "auto_follow_new_users");
            }
            if (bool(body, "email_subscription") != null) {
                user.emailSubscription = bool(body, "email_subscription");
            }
        }
        applyDevice(user, body);
        return Res.json(map("user", views.currentUser(user, req.token)));
    }

    private Res password(Req req) {
        Store.User user = req.requireUser();
        JsonObject body = obj(req.json(), "user");
        String current = str(body, "current_password");
        String password = str(body, "password");
        String confirmation = str(body, "password_confirmation");
        if (user.password != null && !user.password.equals(current)) {
            throw new ApiException(422, "Current password is invalid")
                    .field("current_password", "is invalid");
        }
        if (password == null || password.length() < 6) {
            throw new ApiException(422, "Password is too short (minimum is 6 characters)")
                    .field("password", "is too short (minimum is 6 characters)");
        }
        if (confirmation != null && !confirmation.equals(password)) {
            throw new ApiException(422, "Password confirmation doesn't match Password")
                    .field("password_confirmation", "doesn't match Password");
        }
        user.password = password;
        return Res.empty();
    }

    private Res deletion(Req req, boolean delete) {
        Store.User user = req.requireUser();
        user.deletionRequestedAt = delete ? System.currentTimeMillis() : null;
        return Res.json(map("user", views.user(user, user)));
    }

    private Res link(Req req) {
        Store.User user = req.requireUser();
        JsonObject social = obj(req.json(), "authentication");
        String provider = str(social, "provider");
        String uid = Store.socialId(social);
        if (provider == null || uid == null) {
            throw new ApiException(422, "Missing social account.");
        }
        Store.User other = store.userBySocial(provider, uid);
        if (other != null && other != user) {
            throw new ApiException(409, "This account is already linked to another user.");
        }
        linkAccount(user, social);
        return Res.json(map("authentication", user.social.get(provider),
                "recalculate_suggested_users", bool(req.json(), "recalculate_suggested_users")));
    }

    private void linkAccount(Store.User user, JsonObject social) {
        JsonObject account = Views.copy(social);
        account.addProperty("invalid", false);
        user.social.put(str(account, "provider"), account);
    }

    /**
     * Tumblr's user info, in the shape the app reads (TumblrUserInfoResponse), for the account
     * whose OAuth token signs the request: the Tumblr account linked to a user here, whose blog is
     * named after the account's nickname, else the user's username.
     */
    private Res tumblrUserInfo(Req req) {
        // Tumblr's /v2/user/info checks the OAuth 1.0a signature of the request and lists the
        // account's real blogs; this stub checks no signature, only takes the oauth_token value
        // from the Authorization header, looks it up with userBySocial("tumblr", ...), and lists
        // one made-up blog named after the linked account's nickname or the username.
        String header = req.header("authorization");
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("oauth_token=\"([^\"]*)\"")
                .matcher(header == null ? "" : header);
        Store.User user = token.find() ? store.userBySocial("tumblr", token.group(1)) : null;
        if (user == null) {
            throw new ApiException(401, "Not authorized");
        }
        String nickname = str(user.social.get("tumblr"), "nickname");
        String blog = nickname != null && !nickname.isEmpty() ? nickname : user.username;
        return Res.json(map("user", map("blogList", map("blogs", java.util.Arrays.asList(
                map("blogName", blog, "url", "https://" + blog + ".tumblr.com/"))))));
    }

    private Res unlink(Req req) {
        Store.User user = req.requireUser();
        if (user.social.remove(req.p("provider")) == null) {
            throw new ApiException(404, "This account isn't linked.");
        }
        return Res.empty();
    }

    // ---- users and the social graph ----

    private Res profile(Req req) {
        Store.User user = store.requireUser(req.pLong("id"));
        hideBlocking(req.user, user);
        return Res.json(map("user", views.user(req.user, user)));
    }

    private Res userByName(Req req) {
        Store.User user = store.userByName(req.p("username"));
        if (user == null) {
            throw new ApiException(404, "This user doesn't exist.");
        }
        hideBlocking(req.user, user);
        return Res.json(map("user", views.user(req.user, user)));
    }

    /** A user who blocks the viewer is not found for that viewer. */
    private void hideBlocking(Store.User viewer, Store.User user) {
        if (viewer != null && user.blocked.contains(viewer.id)) {
            throw new ApiException(404, "This user doesn't exist.");
        }
    }

    private Res usersByIds(Req req) {
        List<Store.User> found = new ArrayList<>();
        for (String id : req.qAll("ids[]")) {
            try {
                Store.User user = store.users.get(Long.parseLong(id.trim()));
                if (user != null && !store.blockedBetween(req.user, user)) {
                    found.add(user);
                }
            } catch (NumberFormatException ignored) {
                // an id that is not a number matches nobody
            }
        }
        return Res.json(Views.usersResponse(views.users(req.user, found), null));
    }

    private Res userList(Req req, boolean followers) {
        Store.User user = store.requireUser(req.pLong("id"));
        Map<Long, Long> edges = followers ? user.followers : user.following;
        String query = req.q("q");
        List<Long[]> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> edge : edges.entrySet()) {
            Store.User other = store.users.get(edge.getKey());
            if (other != null && matches(other, query) && !store.blockedBetween(req.user, other)) {
                rows.add(new Long[]{edge.getKey(), edge.getValue()});
            }
        }
        Store.Page<Long[]> page = Store.page(rows, row -> row[1], req.qLong("before_id"), req.count(50));
        List<Store.User> users = new ArrayList<>();
        for (Long[] row : page.items) {
            users.add(store.users.get(row[0]));
        }
        return Res.json(Views.usersResponse(views.users(req.user, users), page));
    }

    private static boolean matches(Store.User user, String query) {
        return query == null || query.isEmpty() || Store.contains(user.username, query)
                || Store.contains(user.name, query);
    }

    private Res follow(Req req, boolean follow) {
        Store.User me = req.requireUser();
        Store.User other = store.requireUser(req.pLong("id"));
        Long sentState = req.qLong("state");
        long before = me.followingState;
        if (follow) {
            store.follow(me, other);
        } else {
            store.unfollow(me, other);
        }
        return Res.json(map("meta", map("followees_count", me.following.size(),
                "user_followers_count", other.followers.size(),
                "state", me.followingState,
                "changed", sentState == null || sentState != before)));
    }

    private Res followMany(Req req) {
        Store.User me = req.requireUser();
        for (Long id : Http.longs(req.json(), "user_ids")) {
            Store.User other = store.users.get(id);
            if (other != null && !store.blockedBetween(me, other)) {
                store.follow(me, other);
            }
        }
        return Res.json(map("meta", map("followees_count", me.following.size(),
                "state", me.followingState, "changed", true)));
    }

    /** me/following?all_ids=1: the ids of everyone followed and the state they stand for. */
    private Res followingIds(Req req) {
        Store.User me = req.requireUser();
        Long sentState = req.qLong("state");
        return Res.json(map("users", new ArrayList<>(me.following.keySet()),
                "meta", map("state", me.followingState,
                        "changed", sentState == null || sentState != me.followingState)));
    }

    /** Users the caller does not follow yet, with their contact_source: friends from contacts and networks first, then friends of friends, then the newest. */
    private Res suggested(Req req) {
        Store.User me = req.requireUser();
        List<Store.User> candidates = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user.id != me.id && !me.following.containsKey(user.id)
                    && !store.blockedBetween(me, user) && user.deletionRequestedAt == null) {
                candidates.add(user);
            }
        }
        // Friends from the address book and linked networks come first, then the suggestions.
        candidates.sort((a, b) -> {
            int bySource = Boolean.compare(isSuggestion(me, a), isSuggestion(me, b));
            int byFriends = Integer.compare(sharedFollows(me, b), sharedFollows(me, a));
            return bySource != 0 ? bySource : byFriends != 0 ? byFriends : Long.compare(b.id, a.id);
        });
        Store.Page<Store.User> page = Store.pageByOffset(candidates, req.qLong("before_id"), 50);
        List<Object> users = new ArrayList<>();
        for (Store.User user : page.items) {
            Map<String, Object> json = views.user(me, user);
            json.put("contact_source", contactSource(me, user));
            users.add(json);
        }
        return Res.json(Views.usersResponse(users, page));
    }

    /** Why a user is offered (ContactSource): an uploaded contact, a linked network, or a suggestion. */
    private String contactSource(Store.User me, Store.User user) {
        if (user.email != null && me.contactEmails.contains(user.email.toLowerCase())) {
            return "email_direct";
        }
        for (String provider : new String[]{"facebook", "twitter"}) {
            if (me.social.containsKey(provider) && user.social.containsKey(provider)) {
                return provider;
            }
        }
        if (me.email != null && user.contactEmails.contains(me.email.toLowerCase())) {
            return "email_indirect";
        }
        return sharedFollows(me, user) > 0 ? "followee_of_followee" : "recommended";
    }

    private boolean isSuggestion(Store.User me, Store.User user) {
        String source = contactSource(me, user);
        return source.equals("email_indirect") || source.equals("followee_of_followee") || source.equals("recommended");
    }

    private int sharedFollows(Store.User me, Store.User user) {
        int count = 0;
        for (Long follower : user.followers.keySet()) {
            if (me.following.containsKey(follower)) {
                count++;
            }
        }
        return count;
    }

    /**
     * People to @mention: those the caller follows or is followed by, matching q. The app sends a
     * group id as before_id here, so before_id is read as a group whose members join the list.
     */
    private Res mentionSuggestions(Req req) {
        Store.User me = req.requireUser();
        Set<Long> ids = new LinkedHashSet<>(me.following.keySet());
        ids.addAll(me.followers.keySet());
        Long groupId = req.qLong("before_id");
        Store.Group group = groupId != null ? store.groups.get(groupId) : null;
        if (group != null && store.isActiveMember(group, me)) {
            for (Store.Membership membership : group.members.values()) {
                if (Store.isActive(membership)) {
                    ids.add(membership.userId);
                }
            }
        }
        ids.remove(me.id);
        String query = req.q("q");
        List<Store.User> found = new ArrayList<>();
        for (Long id : ids) {
            Store.User user = store.users.get(id);
            if (user != null && !store.blockedBetween(me, user) && (query == null
                    || query.isEmpty() || user.username.toLowerCase().startsWith(query.toLowerCase())
                    || Store.contains(user.name, query))) {
                found.add(user);
            }
        }
        int count = req.count(50);
        return Res.json(Views.usersResponse(views.users(me,
                found.subList(0, Math.min(count, found.size()))), null));
    }

    private Res blockedUsers(Req req) {
        Store.User me = req.requireUser();
        List<Store.User> blocked = new ArrayList<>();
        for (Long id : me.blocked) {
            if (store.users.containsKey(id)) {
                blocked.add(store.users.get(id));
            }
        }
        return Res.json(Views.usersResponse(views.users(me, blocked), null));
    }

    private Res block(Req req, boolean block) {
        Store.User me = req.requireUser();
        Store.User other = store.requireUser(req.pLong("id"));
        if (block) {
            if (other.id == me.id) {
                throw new ApiException(422, "You can't block yourself.");
            }
            store.unfollow(me, other);
            store.unfollow(other, me);
            me.blocked.add(other.id);
        } else {
            me.blocked.remove(other.id);
        }
        return Res.empty();
    }

    private Res frontcode(Req req) {
        Object owner = store.frontcodes.get(req.pLong("id"));
        if (owner instanceof Store.User) {
            return Res.json(map("user", views.user(req.user, (Store.User) owner)));
        }
        if (owner instanceof Store.Group) {
            Store.Group group = (Store.Group) owner;
            return Res.json(map("group", views.group(req.user, group)));
        }
        throw new ApiException(404, "This frontcode doesn't exist.");
    }

    // ---- notifications ----

    private Res notifications(Req req) {
        Store.User me = req.requireUser();
        String types = req.q("types");
        if (types == null) {
            types = req.q("type");
        }
        Set<String> wanted = new LinkedHashSet<>();
        if (types != null && !types.isEmpty()) {
            for (String type : types.split(",")) {
                wanted.add(type.trim());
            }
        }
        List<Store.Notification> mine = new ArrayList<>();
        for (Store.Notification notification : store.notifications.values()) {
            if (notification.recipientId == me.id
                    && (wanted.isEmpty() || wanted.contains(notification.type))) {
                mine.add(notification);
            }
        }
        Store.Page<Store.Notification> page = Store.page(mine, n -> n.id, req.qLong("before_id"),
                req.count(50));
        List<Object> list = new ArrayList<>();
        for (Store.Notification notification : page.items) {
            list.add(views.notification(notification));
        }
        return Res.json(map("notifications", list, "meta", Views.meta(page)));
    }

    private Res lastRead(Req req) {
        Store.User me = req.requireUser();
        Long id = req.qLong("id");
        if (id != null && id > me.lastReadNotificationId) {
            me.lastReadNotificationId = id;
        }
        return Res.json(map("meta", map("unread_count", store.unreadCount(me),
                "last_read_id", me.lastReadNotificationId)));
    }

    // ---- friends ----

    /** Contact matching: the registered users among the uploaded e-mail addresses. */
    private Res friendsByEmail(Req req) {
        Store.User me = req.requireUser();
        List<String> emails = new ArrayList<>(req.form().getOrDefault("emails[]", new ArrayList<>()));
        JsonElement jsonEmails = req.json().get("emails");
        if (jsonEmails != null && jsonEmails.isJsonArray()) {
            for (JsonElement email : jsonEmails.getAsJsonArray()) {
                emails.add(email.getAsString());
            }
        }
        Map<Store.User, String> found = new LinkedHashMap<>();
        for (String email : emails) {
            me.contactEmails.add(email.trim().toLowerCase());
            Store.User user = store.userByEmail(email);
            if (user != null && user != me && !store.blockedBetween(me, user)) {
                found.putIfAbsent(user, email);
            }
        }
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Store.User, String> match : found.entrySet()) {
            Map<String, Object> json = views.user(me, match.getKey());
            // The caller sent this address, so it is shown back: the app merges its contacts by it.
            json.put("email", match.getValue());
            json.put("contact_source", "email_direct");
            users.add(json);
        }
        return Res.json(map("users", users));
    }

    /** The other users who linked the same provider, as the caller's friends from there. */
    private Res friendsByProvider(Req req) {
        Store.User me = req.requireUser();
        String provider = req.p("provider");
        List<Store.User> found = new ArrayList<>();
        if (me.social.containsKey(provider)) {
            for (Store.User user : store.users.values()) {
                if (user != me && user.social.containsKey(provider) && !store.blockedBetween(me, user)) {
                    found.add(user);
                }
            }
        }
        List<Object> users = new ArrayList<>();
        for (Store.User user : found) {
            Map<String, Object> json = views.user(me, user);
            json.put("contact_source", provider);
            users.add(json);
        }
        return Res.json(Views.usersResponse(users, null));
    }

    // ---- search ----

    private Res search(Req req) {
        String query = req.q("q");
        String term = query == null ? "" : query.trim();
        String tagTerm = term.startsWith("#") ? term.substring(1) : term;
        List<String> types = new ArrayList<>(req.qAll("types[]"));
        if (types.isEmpty()) {
            types.add("user");
            types.add("group");
            types.add("post");
            types.add("tag");
        }
        Long before = req.qLong("before_id");
        Map<String, Object> result = new LinkedHashMap<>();
        List<Object> counts = new ArrayList<>();
        Long next = null;
        long total = 0;
        if (types.contains("user")) {
            List<Store.User> found = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (!term.isEmpty() && matches(user, term.startsWith("@") ? term.substring(1) : term)
                        && !store.blockedBetween(req.user, user)) {
                    found.add(user);
                }
            }
            Store.Page<Store.User> page = Store.page(found, u -> u.id, before, 50);
            result.put("users", views.users(req.user, page.items));
            counts.add(map("key", "user", "doc_count", page.total));
            next = types.size() == 1 ? page.next : next;
            total += page.total;
        }
        if (types.contains("group")) {
            List<Store.Group> found = new ArrayList<>();
            for (Store.Group group : store.groups.values()) {
                boolean visible = group.listed || store.membership(group, req.user) != null;
                if (!term.isEmpty() && visible && !group.closed
                        && (Store.contains(group.name, term) || Store.contains(group.caption, term))) {
                    found.add(group);
                }
            }
            Store.Page<Store.Group> page = Store.page(found, g -> g.id, before, 50);
            List<Object> groups = new ArrayList<>();
            for (Store.Group group : page.items) {
                groups.add(views.group(req.user, group));
            }
            result.put("groups", groups);
            counts.add(map("key", "group", "doc_count", page.total));
            next = types.size() == 1 ? page.next : next;
            total += page.total;
        }
        if (types.contains("post")) {
            List<Store.Post> found = new ArrayList<>();
            Long tagId = store.tagIds.get(tagTerm.toLowerCase());
            for (Store.Post post : store.posts.values()) {
                if (!term.isEmpty() && post.groupId == Store.PUBLIC && store.canSee(req.user, post)
                        && (Store.contains(post.caption, term) || Store.contains(post.venueName, term)
                        || Store.contains(post.city, term) || (tagId != null && store.hasTag(post, tagId)))) {
                    found.add(post);
                }
            }
            Store.Page<Store.Post> page = Store.page(found, p -> p.id, before, 50);
            result.put("posts", views.posts(req.user, page.items));
            counts.add(map("key", "post", "doc_count", page.total));
            next = types.size() == 1 || !types.contains("user") ? page.next : next;
            total += page.total;
        }
        if (types.contains("tag")) {
            List<Object> tags = new ArrayList<>();
            for (Map.Entry<String, Long> tag : store.tagIds.entrySet()) {
                if (tagTerm.isEmpty() || !tag.getKey().startsWith(tagTerm.toLowerCase())) {
                    continue;
                }
                long postsCount = 0;
                String thumb = null;
                for (Store.Post post : store.posts.values()) {
                    if (post.groupId == Store.PUBLIC && store.hasTag(post, tag.getValue())
                            && store.canSee(req.user, post)) {
                        postsCount++;
                        thumb = post.url;
                    }
                }
                if (postsCount > 0) {
                    tags.add(map("id", tag.getValue(), "group_id", -1L, "text",
                            store.tagTexts.get(tag.getValue()), "thumb_url", thumb,
                            "offset", new int[]{0, 0}, "featured", false, "group", false,
                            "posts_count", postsCount));
                }
            }
            result.put("tags", tags);
            counts.add(map("key", "tag", "doc_count", tags.size()));
            total += tags.size();
        }
        result.put("meta", map("next_before_id", next, "total_count", total, "count_per_type", counts));
        return Res.json(result);
    }

    private Res suggest(Req req) {
        List<Map.Entry<String, Integer>> terms = new ArrayList<>(store.searchTerms.entrySet());
        terms.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Integer> term : terms) {
            if (result.size() < 10) {
                result.add(term.getKey());
            }
        }
        return Res.json(map("terms", result));
    }

    private Res confirmSearch(Req req) {
        String query = str(req.json(), "query");
        if (query != null && !query.trim().isEmpty()) {
            store.searchTerms.merge(query.trim(), 1, Integer::sum);
        }
        return Res.empty();
    }
}

// Stand-in for the app's own back end (stubs/server): posts, feeds, venues and reactions endpoints.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Http.ApiException;
import server.Http.Req;
import server.Http.Res;
import server.Http.Router;

import static server.Http.bool;
import static server.Http.dbl;
import static server.Http.map;
import static server.Http.obj;
import static server.Http.str;

/**
 * Stand-in for the app's own back end: posts (create after upload, get, edit, delete, like,
 * likes, report, move between public, private and groups), feeds (combo feed and its sub-feeds,
 * popular, explore, tag, venue, user, group, private, nearby, deleted posts), venues near a point
 * and reactions, for the back-end replacement. Routes written "/posts..." also serve the
 * "/private/posts..." and "/groups/{id}/posts..." families; the server strips that prefix into
 * Req.family before routing.
 */
final class PostApi {

    private static final List<String> SUB_FEEDS = Arrays.asList("post_feed", "friends_posts_feed",
            "friends_reactions_feed", "friends_likes_feed", "reaction_feed", "like_feed",
            "world_feed", "staffpicks_feed");
    private static final List<String> DEFAULT_SUB_FEEDS = Arrays.asList("post_feed",
            "friends_posts_feed", "friends_reactions_feed", "friends_likes_feed", "reaction_feed",
            "like_feed");

    /** The venues table: id, name, category, address, postal code, city, country code, country, lat, lng. */
    private static final String[][] VENUES = {
            {"v-eiffel", "Eiffel Tower", "Monument", "Champ de Mars, 5 Avenue Anatole France", "75007", "Paris", "FR", "France", "48.8584", "2.2945"},
            {"v-louvre", "Louvre Museum", "Museum", "Rue de Rivoli", "75001", "Paris", "FR", "France", "48.8606", "2.3376"},
            {"v-gare-nord", "Gare du Nord", "Train Station", "18 Rue de Dunkerque", "75010", "Paris", "FR", "France", "48.8809", "2.3553"},
            {"v-central-park", "Central Park", "Park", "59th St to 110th St", "10022", "New York", "US", "United States", "40.7829", "-73.9654"},
            {"v-times-square", "Times Square", "Plaza", "Broadway and 7th Ave", "10036", "New York", "US", "United States", "40.7580", "-73.9855"},
            {"v-golden-gate-park", "Golden Gate Park", "Park", "501 Stanyan St", "94117", "San Francisco", "US", "United States", "37.7694", "-122.4862"},
            {"v-ferry-building", "Ferry Building", "Market", "1 Ferry Building", "94111", "San Francisco", "US", "United States", "37.7955", "-122.3937"},
            {"v-british-museum", "British Museum", "Museum", "Great Russell St", "WC1B 3DG", "London", "GB", "United Kingdom", "51.5194", "-0.1270"},
            {"v-kings-cross", "King's Cross Station", "Train Station", "Euston Rd", "N1 9AL", "London", "GB", "United Kingdom", "51.5320", "-0.1233"},
            {"v-brandenburg", "Brandenburg Gate", "Monument", "Pariser Platz", "10117", "Berlin", "DE", "Germany", "52.5163", "13.3777"},
            {"v-shibuya", "Shibuya Crossing", "Plaza", "2 Chome-2-1 Dogenzaka", "150-0043", "Tokyo", "JP", "Japan", "35.6595", "139.7005"},
            {"v-sydney-opera", "Sydney Opera House", "Concert Hall", "Bennelong Point", "2000", "Sydney", "AU", "Australia", "-33.8568", "151.2153"},
    };

    private final Store store;
    private final Views views;
    private final LiveHub live;

    PostApi(Store store, Views views, LiveHub live) {
        this.store = store;
        this.views = views;
        this.live = live;
    }

    void register(Router router) {
        router.add("GET", "/posts", this::familyFeed);
        router.add("POST", "/posts", this::create);
        router.add("GET", "/posts/nearby", this::nearby);
        router.add("GET", "/posts/s/{permalink}", this::byPermalink);
        router.add("GET", "/group/posts/s/{permalink}", this::byPermalink);
        router.add("GET", "/posts/{id}", this::single);
        router.add("PUT", "/posts/{id}", this::update);
        router.add("DELETE", "/posts/{id}", this::delete);
        router.add("POST", "/posts/{id}/like", req -> like(req, true));
        router.add("DELETE", "/posts/{id}/like", req -> like(req, false));
        router.add("GET", "/posts/{id}/likes", this::likes);
        router.add("POST", "/posts/{id}/report", req -> report(req, "post"));
        router.add("GET", "/posts/{id}/involved", this::involved);
        router.add("PUT", "/posts/{id}/private", this::makePrivate);
        router.add("PUT", "/posts/{id}/followers_only", req -> makePublic(req, true));
        router.add("PUT", "/posts/{id}/public", req -> makePublic(req, false));
        router.add("PUT", "/posts/{id}/groups/{group_id}", this::toGroup);
        router.add("POST", "/posts/{id}/create_linked_public_post", this::linkToPublic);
        router.add("GET", "/posts/{id}/reactions", this::reactions);
        router.add("POST", "/posts/{id}/reactions", this::react);
        router.add("DELETE", "/posts/{id}/reactions/{reaction_id}", this::deleteReaction);
        router.add("POST", "/reactions/{id}/report", req -> report(req, "reaction"));
        router.add("GET", "/me/combofeed", this::combo);
        router.add("GET", "/popular", this::popular);
        router.add("GET", "/explore", this::explore);
        router.add("GET", "/tags/{id}/posts", this::tagFeed);
        router.add("GET", "/venues", this::venues);
        router.add("GET", "/venues/{id}/posts", this::venueFeed);
        router.add("GET", "/users/{id}/posts", this::userFeed);
        router.add("GET", "/deleted_posts", req -> deleted(req, false));
        router.add("GET", "/groups/deleted_posts", req -> deleted(req, true));
        router.add("PUT", "/world/{id}", req -> flag(req, true, true));
        router.add("DELETE", "/world/{id}", req -> flag(req, true, false));
        router.add("PUT", "/staffpicks/{id}", req -> flag(req, false, true));
        router.add("DELETE", "/staffpicks/{id}", req -> flag(req, false, false));
        router.add("PUT", "/actions/{id}", this::action);
        router.add("DELETE", "/actions/{id}", this::action);
    }

    // ---- single posts ----

    private Res create(Req req) {
        Store.User me = req.requireUser();
        JsonObject draft = obj(req.json(), "post");
        if (draft == null || (str(draft, "url") == null && str(draft, "video_url") == null)) {
            throw new ApiException(422, "A post needs an uploaded picture.").field("url", "can't be blank");
        }
        long family = req.family;
        Store.Group group = null;
        if (family > 0) {
            group = store.requireGroup(family);
            if (!store.canPostIn(group, me)) {
                throw new ApiException(403, "You can't post in this group.");
            }
        }
        Store.Post post = newPost(me, draft, family);
        if (group != null) {
            group.contentAddedAt = System.currentTimeMillis() / 1000;
            store.touch(group);
            if (Boolean.TRUE.equals(bool(draft, "publish_to_public"))) {
                linkPublic(post);
            }
        }
        Set<Long> named = store.mentionedIds(post.mentions, null);
        for (Long mentioned : store.mentionedIds(post.mentions, str(draft, "hidden_user_mentions"))) {
            if (!named.contains(mentioned)) {
                post.taggedIds.put(mentioned, store.newId());
            }
            Store.User user = store.users.get(mentioned);
            if (user != null && store.canSee(user, post)) {
                store.notify(mentioned, family > 0 ? "mention_in_group_post" : "mention", me.id,
                        "%s mentioned you in a post.", post.id, family, 0);
            }
        }
        return Res.json(views.postResponse(me, post));
    }

    private Store.Post newPost(Store.User me, JsonObject draft, long family) {
        Store.Post post = new Store.Post();
        post.id = store.newId();
        post.userId = me.id;
        post.groupId = family;
        post.caption = str(draft, "caption");
        post.url = str(draft, "url");
        post.videoUrl = str(draft, "video_url");
        post.topVideoUrl = str(draft, "top_video_url");
        post.bottomVideoUrl = str(draft, "bottom_video_url");
        post.videoSettings = Views.copy(obj(draft, "video_settings"));
        post.address = str(draft, "address");
        post.city = str(draft, "city");
        post.country = str(draft, "country");
        post.countryCode = str(draft, "country_code");
        post.postalCode = str(draft, "postal_code");
        post.venueName = str(draft, "venue_name");
        post.venueId = str(draft, "foursquare_venue_id");
        Double lat = dbl(draft, "latitude");
        Double lng = dbl(draft, "longitude");
        if (lat != null && lng != null && (lat != 0 || lng != 0)) {
            post.latitude = lat;
            post.longitude = lng;
        }
        post.nsfw = Boolean.TRUE.equals(bool(draft, "nsfw"));
        post.followersOnly = Boolean.TRUE.equals(bool(draft, "followers_only"));
        post.permalink = Store.randomToken(10);
        post.createdAt = Store.now();
        store.indexCaption(post.caption, family, post.tags, post.mentions, post.url);
        store.posts.put(post.id, post);
        return post;
    }

    /** Makes a public copy of a group post, and links the two. */
    private Store.Post linkPublic(Store.Post groupPost) {
        if (groupPost.linkedPublicPostId != null && store.posts.containsKey(groupPost.linkedPublicPostId)) {
            return store.posts.get(groupPost.linkedPublicPostId);
        }
        Store.Post copy = new Store.Post();
        copy.id = store.newId();
        copy.userId = groupPost.userId;
        copy.caption = groupPost.caption;
        copy.url = groupPost.url;
        copy.videoUrl = groupPost.videoUrl;
        copy.topVideoUrl = groupPost.topVideoUrl;
        copy.bottomVideoUrl = groupPost.bottomVideoUrl;
        copy.videoSettings = groupPost.videoSettings;
        copy.address = groupPost.address;
        copy.city = groupPost.city;
        copy.country = groupPost.country;
        copy.countryCode = groupPost.countryCode;
        copy.postalCode = groupPost.postalCode;
        copy.venueName = groupPost.venueName;
        copy.venueId = groupPost.venueId;
        copy.latitude = groupPost.latitude;
        copy.longitude = groupPost.longitude;
        copy.nsfw = groupPost.nsfw;
        copy.permalink = Store.randomToken(10);
        copy.createdAt = Store.now();
        copy.linkedGroupId = groupPost.groupId;
        copy.linkedGroupPostId = groupPost.id;
        store.indexCaption(copy.caption, Store.PUBLIC, copy.tags, copy.mentions, copy.url);
        store.posts.put(copy.id, copy);
        groupPost.linkedPublicPostId = copy.id;
        store.notify(groupPost.userId, "linked_public_post_created", 0, "Your post is now public too.",
                copy.id, -1, 0);
        return copy;
    }

    private Store.Post visiblePost(Req req, long id) {
        Store.Post post = store.requirePost(id);
        if (!store.canSee(req.user, post)) {
            if (req.user == null && post.groupId != Store.PRIVATE) {
                throw new ApiException(401, "You need to sign in or sign up before continuing.");
            }
            throw new ApiException(post.groupId > 0 ? 403 : 404, post.groupId > 0
                    ? "You're not a member of this group." : "This post doesn't exist.");
        }
        return post;
    }

    private Store.Post ownPost(Req req) {
        Store.User me = req.requireUser();
        Store.Post post = store.requirePost(req.pLong("id"));
        if (post.userId != me.id) {
            throw new ApiException(403, "This isn't your post.");
        }
        return post;
    }

    private Res single(Req req) {
        return Res.json(views.postResponse(req.user, visiblePost(req, req.pLong("id"))));
    }

    private Res byPermalink(Req req) {
        for (Store.Post post : store.posts.values()) {
            if (post.permalink.equals(req.p("permalink"))) {
                return Res.json(views.postResponse(req.user, visiblePost(req, post.id)));
            }
        }
        throw new ApiException(404, "This post doesn't exist.");
    }

    private Res update(Req req) {
        Store.Post post = ownPost(req);
        JsonObject body = obj(req.json(), "post");
        if (body != null && body.has("caption")) {
            post.caption = str(body, "caption");
            store.indexCaption(post.caption, post.groupId, post.tags, post.mentions, post.url);
        }
        if (body != null && bool(body, "nsfw") != null) {
            post.nsfw = bool(body, "nsfw");
        }
        return Res.json(views.postResponse(req.user, post));
    }

    /** The author deletes; a group owner removes others' posts from the group. */
    private Res delete(Req req) {
        Store.User me = req.requireUser();
        Store.Post post = store.requirePost(req.pLong("id"));
        Store.Group group = post.groupId > 0 ? store.groups.get(post.groupId) : null;
        boolean owner = group != null && group.ownerId == me.id;
        if (post.userId != me.id && !owner) {
            throw new ApiException(403, "This isn't your post.");
        }
        Map<String, Object> response = views.postResponse(me, post);
        if (post.linkedPublicPostId != null && "delete".equals(req.q("option"))) {
            Store.Post linked = store.posts.get(post.linkedPublicPostId);
            if (linked != null) {
                store.deletePost(linked);
            }
        }
        if (post.linkedGroupPostId != null) {
            Store.Post groupPost = store.posts.get(post.linkedGroupPostId);
            if (groupPost != null) {
                groupPost.linkedPublicPostId = null;
            }
        }
        store.deletePost(post);
        return Res.json(response);
    }

    private Res like(Req req, boolean like) {
        Store.User me = req.requireUser();
        Store.Post post = visiblePost(req, req.pLong("id"));
        if (like && !post.likes.containsKey(me.id)) {
            post.likes.put(me.id, store.tick());
            post.likedAt.put(me.id, Store.now());
            me.likedPosts.add(post.id);
            store.notify(post.userId, post.groupId > 0 ? "group_like" : "like", me.id,
                    "%s liked your post.", post.id, post.groupId, 0);
        } else if (!like && post.likes.remove(me.id) != null) {
            me.likedPosts.remove(post.id);
        }
        return Res.json(map("id", post.id, "liked", post.likes.containsKey(me.id),
                "likes_count", post.likes.size()));
    }

    private Res likes(Req req) {
        Store.Post post = visiblePost(req, req.pLong("id"));
        List<Long[]> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> like : post.likes.entrySet()) {
            Store.User user = store.users.get(like.getKey());
            if (user != null && !store.blockedBetween(req.user, user)) {
                rows.add(new Long[]{like.getKey(), like.getValue()});
            }
        }
        Store.Page<Long[]> page = Store.page(rows, row -> row[1], req.qLong("before_id"), req.count(50));
        List<Store.User> users = new ArrayList<>();
        for (Long[] row : page.items) {
            users.add(store.users.get(row[0]));
        }
        return Res.json(Views.usersResponse(views.users(req.user, users), page));
    }

    private Res report(Req req, String kind) {
        Store.User me = req.requireUser();
        long id = req.pLong("id");
        if ("post".equals(kind)) {
            visiblePost(req, id);
        } else if (!store.reactions.containsKey(id)) {
            throw new ApiException(404, "This reaction doesn't exist.");
        }
        store.reports.add(map("kind", kind, "id", id, "by", me.id, "type", str(req.json(), "type"),
                "message", str(req.json(), "message"), "at", Store.now()));
        return Res.empty();
    }

    /** The people in a post: author, mentioned users, likers and reactors. */
    private Res involved(Req req) {
        long id = req.pLong("id");
        Set<Long> ids = new LinkedHashSet<>();
        Store.Post post = store.posts.get(id);
        if (post != null && store.canSee(req.user, post)) {
            ids.add(post.userId);
            ids.addAll(store.mentionedIds(post.mentions, null));
            ids.addAll(post.taggedIds.keySet());
            ids.addAll(post.likes.keySet());
            for (Long reactionId : post.reactionIds) {
                Store.Reaction reaction = store.reactions.get(reactionId);
                if (reaction != null && !reaction.destroyed) {
                    ids.add(reaction.userId);
                }
            }
        } else if (store.users.containsKey(id)) {
            ids.add(id);
        } else {
            throw new ApiException(404, "This post doesn't exist.");
        }
        List<Store.User> users = new ArrayList<>();
        for (Long userId : ids) {
            Store.User user = store.users.get(userId);
            if (user != null && !store.blockedBetween(req.user, user)) {
                users.add(user);
            }
        }
        return Res.json(map("users", views.users(req.user, users), "groups", new ArrayList<>(),
                "posts", new ArrayList<>(), "tags", new ArrayList<>(),
                "meta", map("total_count", users.size())));
    }

    private Res makePrivate(Req req) {
        Store.Post post = ownPost(req);
        store.movePost(post, Store.PRIVATE);
        post.followersOnly = false;
        return Res.json(views.postResponse(req.user, post));
    }

    private Res makePublic(Req req, boolean followersOnly) {
        Store.Post post = ownPost(req);
        store.movePost(post, Store.PUBLIC);
        post.followersOnly = followersOnly;
        return Res.json(views.postResponse(req.user, post));
    }

    private Res toGroup(Req req) {
        Store.Post post = ownPost(req);
        Store.Group group = store.requireGroup(req.pLong("group_id"));
        if (!store.canPostIn(group, req.user)) {
            throw new ApiException(403, "You can't post in this group.");
        }
        store.movePost(post, group.id);
        return Res.json(views.postResponse(req.user, post));
    }

    private Res linkToPublic(Req req) {
        Store.Post post = ownPost(req);
        if (post.groupId <= 0) {
            throw new ApiException(422, "Only a group post can be linked to a public post.");
        }
        linkPublic(post);
        return Res.json(views.postResponse(req.user, post));
    }

    private Res flag(Req req, boolean world, boolean on) {
        Store.User me = req.requireUser();
        if (!"admin".equals(store.role(me))) {
            throw new ApiException(403, "Only staff can do this.");
        }
        Store.Post post = store.requirePost(req.pLong("id"));
        if (world) {
            post.worldFeed = on;
        } else {
            if (on && !post.staffPick) {
                store.notify(post.userId, "staff_pick", me.id, "Your post was picked by the staff.",
                        post.id, post.groupId, 0);
            }
            post.staffPick = on;
        }
        return Res.empty();
    }

    /**
     * PUT (with the action's key) records that the caller saw the action post and answers its link;
     * DELETE hides it: the caller's home feed no longer carries it.
     */
    private Res action(Req req) {
        Store.User me = req.requireUser();
        Store.Action action = store.actions.get(req.pLong("id"));
        if (action == null) {
            throw new ApiException(404, "This action doesn't exist.");
        }
        if ("DELETE".equals(req.method)) {
            action.hiddenBy.add(me.id);
            return Res.empty();
        }
        if (!action.key.equals(req.q("key"))) {
            throw new ApiException(403, "This action key is not valid.");
        }
        action.seenBy.add(me.id);
        return Res.json(map("url", action.url));
    }

    /** The operators' action of the post, or null. */
    private Store.Action actionOf(Store.Post post) {
        for (Store.Action action : store.actions.values()) {
            if (action.postId == post.id) {
                return action;
            }
        }
        return null;
    }

    // ---- feeds ----

    private List<Store.Post> visible(Req req, long family) {
        List<Store.Post> result = new ArrayList<>();
        for (Store.Post post : store.posts.values()) {
            if (post.groupId == family && store.canSee(req.user, post)) {
                result.add(post);
            }
        }
        return result;
    }

    private Res feedPage(Req req, List<Store.Post> posts) {
        return Res.json(views.feed(req.user, Store.page(posts, p -> p.id, req.qLong("before_id"),
                req.count(50))));
    }

    /** GET /private/posts (the caller's private posts) and GET /groups/{id}/posts. */
    private Res familyFeed(Req req) {
        Store.User me = req.requireUser();
        if (req.family > 0) {
            Store.Group group = store.requireGroup(req.family);
            if (!store.isActiveMember(group, me) && !"public".equals(group.groupType)) {
                throw new ApiException(403, "You're not a member of this group.");
            }
        }
        return feedPage(req, visible(req, req.family));
    }

    private Res explore(Req req) {
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            if (!post.followersOnly && !store.users.get(post.userId).isPrivate) {
                posts.add(post);
            }
        }
        return feedPage(req, posts);
    }

    /** The most liked and reacted public posts; the cursor is an offset in that order. */
    private Res popular(Req req) {
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            if (!post.followersOnly && !store.users.get(post.userId).isPrivate
                    && post.likes.size() + views.reactionsCount(post) > 0) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> {
            int byScore = Integer.compare(b.likes.size() + views.reactionsCount(b),
                    a.likes.size() + views.reactionsCount(a));
            return byScore != 0 ? byScore : Long.compare(b.id, a.id);
        });
        return rankedPage(req, posts);
    }

    /**
     * One page of a feed in a computed order (the cursor is an offset in it). The app sorts a
     * feed by order_id, highest first, so each post's order_id falls with its place in the order.
     */
    @SuppressWarnings("unchecked")
    private Res rankedPage(Req req, List<Store.Post> ordered) {
        Long offset = req.qLong("before_id");
        Map<String, Object> json = views.feed(req.user, Store.pageByOffset(ordered, offset, req.count(50)));
        long rank = ordered.size() - (offset == null ? 0 : Math.max(0, Math.min(offset, ordered.size())));
        for (Object post : (List<Object>) json.get("posts")) {
            ((Map<String, Object>) post).put("order_id", rank--);
        }
        return Res.json(json);
    }

    private Res tagFeed(Req req) {
        long tagId = req.pLong("id");
        if (!store.tagTexts.containsKey(tagId)) {
            throw new ApiException(404, "This tag doesn't exist.");
        }
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            if (store.hasTag(post, tagId)) {
                posts.add(post);
            }
        }
        return feedPage(req, posts);
    }

    private Res venueFeed(Req req) {
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            if (req.p("id").equals(post.venueId)) {
                posts.add(post);
            }
        }
        return feedPage(req, posts);
    }

    private Res userFeed(Req req) {
        Store.User user = store.requireUser(req.pLong("id"));
        if (req.user != null && user.blocked.contains(req.user.id)) {
            throw new ApiException(404, "This user doesn't exist.");
        }
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            if (post.userId == user.id) {
                posts.add(post);
            }
        }
        return feedPage(req, posts);
    }

    /** Public posts with a location, nearest first; the cursor is an offset in that order. */
    private Res nearby(Req req) {
        Double lat = req.qDouble("latitude");
        Double lng = req.qDouble("longitude");
        Long postId = req.qLong("post_id");
        if (postId != null) {
            Store.Post origin = visiblePost(req, postId);
            lat = origin.latitude;
            lng = origin.longitude;
        }
        if (lat == null || lng == null) {
            throw new ApiException(422, "A location is needed for nearby posts.");
        }
        final double fromLat = lat;
        final double fromLng = lng;
        List<Store.Post> posts = new ArrayList<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            if (post.latitude != null && post.longitude != null) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> Double.compare(
                Store.distanceKm(fromLat, fromLng, a.latitude, a.longitude),
                Store.distanceKm(fromLat, fromLng, b.latitude, b.longitude)));
        return rankedPage(req, posts);
    }

    /**
     * The combo feed: public posts that reach the caller through one of the sub-feeds (own posts,
     * friends' posts, likes and reactions, own likes and reactions, world, staff picks), each with
     * its main reason and all reasons. include widens and exclude narrows the default set; only[]
     * restricts it to the named sub-feeds.
     */
    private Res combo(Req req) {
        Store.User me = req.requireUser();
        Set<String> feeds = new LinkedHashSet<>(DEFAULT_SUB_FEEDS);
        if (me.showStaffPicks) {
            feeds.add("staffpicks_feed");
        }
        feeds.addAll(list(req.q("include")));
        feeds.removeAll(list(req.q("exclude")));
        if (!req.qAll("only[]").isEmpty()) {
            feeds = new LinkedHashSet<>(req.qAll("only[]"));
        }
        List<Store.Post> posts = new ArrayList<>();
        Map<Long, Map<String, Object>> reasons = new HashMap<>();
        for (Store.Post post : visible(req, Store.PUBLIC)) {
            Map<String, List<Long>> why = reasons(me, post);
            why.keySet().retainAll(feeds);
            // An action post reaches every home feed (no only[]) until the user hides it.
            Store.Action action = actionOf(post);
            if (action != null && action.hiddenBy.contains(me.id)
                    || why.isEmpty() && (action == null || !req.qAll("only[]").isEmpty())) {
                continue;
            }
            String main = null;
            for (String feed : SUB_FEEDS) {
                if (main == null && why.containsKey(feed)) {
                    main = feed;
                }
            }
            List<Long> mainUsers = why.get(main);
            reasons.put(post.id, map("combofeed_main_reason", main,
                    "combofeed_main_reason_user_id", mainUsers == null || mainUsers.isEmpty() ? null : mainUsers.get(0),
                    "combofeed_main_reason_time", reasonTime(me, post, main, mainUsers),
                    "combofeed_reasons", why));
            posts.add(post);
        }
        Store.Page<Store.Post> page = Store.page(posts, p -> p.id, req.qLong("before_id"),
                req.count(50));
        List<Object> items = new ArrayList<>();
        Set<Store.User> named = new LinkedHashSet<>();
        for (Store.Post post : page.items) {
            Map<String, Object> json = views.post(me, post);
            json.putAll(reasons.get(post.id));
            @SuppressWarnings("unchecked")
            Map<String, List<Long>> why = (Map<String, List<Long>>) reasons.get(post.id).get("combofeed_reasons");
            for (List<Long> ids : why.values()) {
                for (Long id : ids) {
                    if (store.users.containsKey(id)) {
                        named.add(store.users.get(id));
                    }
                }
            }
            Store.Action action = actionOf(post);
            if (action != null) {
                json.putAll(map("action_id", action.id, "action_key", action.key,
                        "action_text", action.text, "action_url", action.url));
            }
            items.add(json);
        }
        // The meta's users are the ones the reasons name; the app stores them from there.
        Map<String, Object> meta = Views.meta(page);
        meta.put("users", views.users(me, named));
        return Res.json(map("posts", items, "meta", meta));
    }

    /**
     * When the main reason happened: the like or the latest reaction of the user it names (the
     * caller for his own), else the post's creation.
     */
    private String reasonTime(Store.User me, Store.Post post, String main, List<Long> mainUsers) {
        long who = mainUsers == null || mainUsers.isEmpty() ? me.id : mainUsers.get(0);
        String time = post.createdAt;
        if ("like_feed".equals(main) || "friends_likes_feed".equals(main)) {
            time = post.likedAt.getOrDefault(who, time);
        } else if ("reaction_feed".equals(main) || "friends_reactions_feed".equals(main)) {
            for (Long reactionId : post.reactionIds) {
                Store.Reaction reaction = store.reactions.get(reactionId);
                if (reaction != null && !reaction.destroyed && reaction.userId == who) {
                    time = reaction.createdAt;
                }
            }
        }
        return time;
    }

    private Map<String, List<Long>> reasons(Store.User me, Store.Post post) {
        Map<String, List<Long>> why = new HashMap<>();
        if (post.userId == me.id) {
            why.put("post_feed", new ArrayList<>());
        }
        if (me.following.containsKey(post.userId)) {
            why.computeIfAbsent("friends_posts_feed", k -> new ArrayList<>()).add(post.userId);
        }
        for (Long liker : post.likes.keySet()) {
            if (liker == me.id) {
                why.put("like_feed", new ArrayList<>());
            } else if (me.following.containsKey(liker)) {
                why.computeIfAbsent("friends_likes_feed", k -> new ArrayList<>()).add(liker);
            }
        }
        for (Long reactionId : post.reactionIds) {
            Store.Reaction reaction = store.reactions.get(reactionId);
            if (reaction == null || reaction.destroyed) {
                continue;
            }
            if (reaction.userId == me.id) {
                why.put("reaction_feed", new ArrayList<>());
            } else if (me.following.containsKey(reaction.userId)) {
                List<Long> ids = why.computeIfAbsent("friends_reactions_feed", k -> new ArrayList<>());
                if (!ids.contains(reaction.userId)) {
                    ids.add(reaction.userId);
                }
            }
        }
        if (post.worldFeed) {
            why.put("world_feed", new ArrayList<>());
        }
        if (post.staffPick) {
            why.put("staffpicks_feed", new ArrayList<>());
        }
        return why;
    }

    private static List<String> list(String commaJoined) {
        List<String> result = new ArrayList<>();
        if (commaJoined != null) {
            for (String item : commaJoined.split(",")) {
                if (!item.trim().isEmpty()) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    /**
     * The ids of posts deleted (or moved away) in the id range since the sync token, public posts
     * or the caller's groups' posts. The new sync token is the latest deletion's cursor.
     */
    private Res deleted(Req req, boolean groups) {
        Store.User me = req.user;
        Long low = req.qLong("lowest_id");
        Long high = req.qLong("highest_id");
        long since = 0;
        try {
            since = req.q("sync_token") == null ? 0 : Long.parseLong(req.q("sync_token"));
        } catch (NumberFormatException ignored) {
            since = 0;
        }
        List<String> ids = new ArrayList<>();
        long token = since;
        for (Store.Deletion deletion : store.deletions) {
            token = Math.max(token, deletion.cursor);
            boolean family = groups ? deletion.groupId > 0 && me != null
                    && store.groups.containsKey(deletion.groupId)
                    && store.membership(store.groups.get(deletion.groupId), me) != null
                    : deletion.groupId == Store.PUBLIC;
            boolean inRange = (low == null || low <= 0 || deletion.postId >= low)
                    && (high == null || high <= 0 || deletion.postId <= high);
            if (deletion.cursor > since && family && inRange
                    && !store.posts.containsKey(deletion.postId)) {
                ids.add(String.valueOf(deletion.postId));
            }
        }
        return Res.json(map("deleted_post_ids", ids,
                "meta", map("sync_token", String.valueOf(token), "total_count", ids.size())));
    }

    // ---- venues ----

    /** Venues of the table near lat,lng (within 50 km, nearest first), filtered by name. */
    private Res venues(Req req) {
        Double lat = req.qDouble("lat");
        Double lng = req.qDouble("lng");
        String query = req.q("q");
        List<String[]> found = new ArrayList<>();
        for (String[] venue : VENUES) {
            double vLat = Double.parseDouble(venue[8]);
            double vLng = Double.parseDouble(venue[9]);
            boolean near = lat == null || lng == null || Store.distanceKm(lat, lng, vLat, vLng) <= 50;
            boolean named = query == null || query.trim().isEmpty() || Store.contains(venue[1], query.trim())
                    || Store.contains(venue[2], query.trim());
            if (near && named) {
                found.add(venue);
            }
        }
        if (lat != null && lng != null) {
            found.sort((a, b) -> Double.compare(
                    Store.distanceKm(lat, lng, Double.parseDouble(a[8]), Double.parseDouble(a[9])),
                    Store.distanceKm(lat, lng, Double.parseDouble(b[8]), Double.parseDouble(b[9]))));
        }
        List<Object> venues = new ArrayList<>();
        for (String[] venue : found) {
            int postsCount = 0;
            Set<Long> people = new LinkedHashSet<>();
            for (Store.Post post : store.posts.values()) {
                if (venue[0].equals(post.venueId)) {
                    postsCount++;
                    people.add(post.userId);
                }
            }
            venues.add(map("id", venue[0], "name", venue[1],
                    "location", map("address", venue[3], "postalCode", venue[4], "city", venue[5],
                            "cc", venue[6], "country", venue[7],
                            "lat", Double.parseDouble(venue[8]), "lng", Double.parseDouble(venue[9]),
                            "distance", lat == null || lng == null ? null : Math.round(1000
                                    * Store.distanceKm(lat, lng, Double.parseDouble(venue[8]),
                                    Double.parseDouble(venue[9])))),
                    "categories", Arrays.asList(map("id", "c-" + venue[2].toLowerCase().replace(' ', '-'),
                            "name", venue[2])),
                    "stats", map("usersCount", people.size(), "postsCount", postsCount)));
        }
        return Res.json(map("response", map("venues", venues)));
    }

    // ---- reactions ----

    /** Finds the post and reaction of a pair given in either order (the app swaps them). */
    private Store.Reaction reactionPair(long first, long second) {
        Store.Reaction reaction = store.reactions.get(second);
        if (reaction != null && reaction.postId == first) {
            return reaction;
        }
        reaction = store.reactions.get(first);
        if (reaction != null && reaction.postId == second) {
            return reaction;
        }
        throw new ApiException(404, "This reaction doesn't exist.");
    }

    private boolean canReact(Store.User me, Store.Post post) {
        if (me == null || !store.canSee(me, post)) {
            return false;
        }
        Store.User author = store.users.get(post.userId);
        boolean onlyFriends = author.reactionSettings != null
                && Boolean.TRUE.equals(bool(author.reactionSettings, "only_friends"));
        return !onlyFriends || author.id == me.id || author.following.containsKey(me.id);
    }

    private Res reactions(Req req) {
        Store.Post post = visiblePost(req, req.pLong("id"));
        Long before = req.qLong("before_id");
        Long after = req.qLong("after_id");
        boolean ascending = "asc".equalsIgnoreCase(req.q("order"));
        List<Store.Reaction> list = new ArrayList<>();
        for (Long id : post.reactionIds) {
            Store.Reaction reaction = store.reactions.get(id);
            if (reaction != null && !reaction.destroyed && (after == null || reaction.id > after)
                    && !store.blockedBetween(req.user, store.users.get(reaction.userId))) {
                list.add(reaction);
            }
        }
        Store.Page<Store.Reaction> page = Store.page(list, r -> r.id, before, req.count(50));
        List<Store.Reaction> items = new ArrayList<>(page.items);
        if (ascending) {
            java.util.Collections.reverse(items);
        }
        List<Object> json = new ArrayList<>();
        long newest = after == null ? 0 : after;
        for (Store.Reaction reaction : items) {
            json.add(views.reaction(reaction));
            newest = Math.max(newest, reaction.id);
        }
        return Res.json(map("reactions", json, "meta", map(
                "can_post", canReact(req.user, post),
                "can_post_privately", false,
                "total_count", views.reactionsCount(post),
                "next_before_id", page.next,
                "next_after_id", newest > 0 ? newest : null)));
    }

    /**
     * Adds a reaction, or edits the caller's reaction with the same client_uid (a resend), and
     * tells the post's live subscribers.
     */
    private Res react(Req req) {
        Store.User me = req.requireUser();
        Store.Post post = visiblePost(req, req.pLong("id"));
        if (!canReact(me, post)) {
            throw new ApiException(403, "You can't react to this post.");
        }
        JsonObject body = obj(req.json(), "reaction");
        if (body == null) {
            body = new JsonObject();
        }
        String text = str(body, "text");
        String url = str(body, "url");
        if ((text == null || text.trim().isEmpty()) && url == null) {
            throw new ApiException(422, "A reaction needs a text or a picture.")
                    .field("text", "can't be blank");
        }
        String clientUid = str(body, "client_uid");
        Store.Reaction reaction = null;
        for (Long id : post.reactionIds) {
            Store.Reaction existing = store.reactions.get(id);
            if (existing != null && clientUid != null && clientUid.equals(existing.clientUid)
                    && existing.userId == me.id && !existing.destroyed) {
                reaction = existing;
            }
        }
        boolean created = reaction == null;
        if (created) {
            reaction = new Store.Reaction();
            reaction.id = store.newId();
            reaction.postId = post.id;
            reaction.userId = me.id;
            reaction.clientUid = clientUid;
            reaction.createdAt = Store.now();
        }
        reaction.groupId = post.groupId;
        reaction.text = text;
        if (url != null) {
            reaction.url = url;
        }
        reaction.city = str(body, "city");
        reaction.country = str(body, "country");
        reaction.countryCode = str(body, "country_code");
        reaction.latitude = dbl(body, "latitude");
        reaction.longitude = dbl(body, "longitude");
        store.indexCaption(text, post.groupId, reaction.tags, reaction.mentions, reaction.url);
        if (created) {
            Set<Long> earlier = new LinkedHashSet<>();
            for (Long id : post.reactionIds) {
                Store.Reaction other = store.reactions.get(id);
                if (other != null && !other.destroyed) {
                    earlier.add(other.userId);
                }
            }
            store.reactions.put(reaction.id, reaction);
            post.reactionIds.add(reaction.id);
            me.reactedPosts.add(post.id);
            boolean group = post.groupId > 0;
            store.notify(post.userId, group ? "group_reaction" : "reaction", me.id,
                    "%s reacted to your post.", post.id, post.groupId, reaction.id);
            earlier.remove(post.userId);
            for (Long userId : earlier) {
                store.notify(userId, group ? "group_reaction_after_you" : "reaction_after_you", me.id,
                        "%s also reacted to a post.", post.id, post.groupId, reaction.id);
            }
            for (Long userId : store.mentionedIds(reaction.mentions, null)) {
                Store.User user = store.users.get(userId);
                if (user != null && store.canSee(user, post)) {
                    store.notify(userId, group ? "mention_in_group_reaction" : "mention_in_reaction",
                            me.id, "%s mentioned you in a reaction.", post.id, post.groupId, reaction.id);
                }
            }
        }
        live.broadcast(LiveHub.topic(post.groupId, post.id), "comment", views.reaction(reaction), null);
        return Res.json(map("reaction", views.reaction(reaction)));
    }

    private Res deleteReaction(Req req) {
        Store.User me = req.requireUser();
        Store.Reaction reaction = reactionPair(req.pLong("id"), req.pLong("reaction_id"));
        Store.Post post = store.requirePost(reaction.postId);
        if (reaction.userId != me.id && post.userId != me.id) {
            throw new ApiException(403, "You can't delete this reaction.");
        }
        if (!reaction.destroyed) {
            reaction.destroyed = true;
            boolean stillReacted = false;
            for (Long id : post.reactionIds) {
                Store.Reaction other = store.reactions.get(id);
                stillReacted |= other != null && !other.destroyed && other.userId == reaction.userId;
            }
            if (!stillReacted && store.users.containsKey(reaction.userId)) {
                store.users.get(reaction.userId).reactedPosts.remove(post.id);
            }
            live.broadcast(LiveHub.topic(post.groupId, post.id), "comment", views.reaction(reaction), null);
        }
        return Res.empty();
    }
}

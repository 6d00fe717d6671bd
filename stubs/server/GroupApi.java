// Stand-in for the app's own back end (stubs/server): groups and memberships endpoints.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Http.ApiException;
import server.Http.Req;
import server.Http.Res;
import server.Http.Router;

import static server.Http.bool;
import static server.Http.map;
import static server.Http.obj;
import static server.Http.str;

/**
 * Stand-in for the app's own back end: groups and memberships (create, edit, close, reopen, join,
 * leave, invitations by user and by e-mail, applications, posting rights, removals, settings,
 * member lists, sync), for the back-end replacement. Membership states are the app's Group.State
 * values; the owner is the only moderator.
 */
final class GroupApi {

    private static final List<String> CURRENT = Arrays.asList("owner", "member", "invited",
            "waiting_approval");
    private static final List<String> ARCHIVED = Arrays.asList("membership_end",
            "removed_from_group_no_photos", "removed_from_group_photos_present");
    /** The current states, the member list's last section first (the owner heads the members). */
    private static final List<String> SECTIONS = Arrays.asList("member", "owner", "waiting_approval", "invited");

    private final Store store;
    private final Views views;

    GroupApi(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Router router) {
        router.add("GET", "/groups", this::sync);
        router.add("POST", "/groups", this::create);
        router.add("POST", "/groups/bulk", this::bulk);
        router.add("GET", "/groups/s/{permalink}", this::byPermalink);
        router.add("GET", "/groups/candidates", this::candidates);
        router.add("POST", "/groups/candidates_by_emails", this::candidatesByEmails);
        router.add("POST", "/groups/external_membership/redeem/{token}", this::redeem);
        router.add("GET", "/groups/{id}", this::get);
        router.add("POST", "/groups/{id}", req -> close(req, false));
        router.add("DELETE", "/groups/{id}", req -> close(req, true));
        router.add("PUT", "/groups/{id}", this::update);
        router.add("PUT", "/groups/{id}/settings", this::settings);
        router.add("GET", "/groups/{id}/candidates", this::candidates);
        router.add("POST", "/groups/{id}/candidates_by_emails", this::candidatesByEmails);
        router.add("GET", "/groups/{id}/external_memberships", this::externalList);
        router.add("POST", "/groups/{id}/external_memberships/{ext}/reinvite", req -> external(req, true));
        router.add("PUT", "/groups/{id}/external_memberships/{ext}/cancel", req -> external(req, false));
        router.add("POST", "/groups/{id}/invitations", this::invite);
        router.add("POST", "/groups/{id}/join", this::join);
        router.add("GET", "/groups/{id}/users", this::members);
        router.add("POST", "/groups/{id}/users", this::accept);
        router.add("DELETE", "/groups/{id}/users", this::leave);
        router.add("DELETE", "/groups/{id}/users/{user}", this::remove);
        router.add("POST", "/groups/{id}/users/{user}/reinvite", this::reinvite);
        router.add("DELETE", "/groups/{id}/users/{user}/deletions", this::removePosts);
        router.add("POST", "/groups/{id}/users/{user}/can_post", req -> canPost(req, true));
        router.add("DELETE", "/groups/{id}/users/{user}/can_post", req -> canPost(req, false));
        router.add("DELETE", "/groups/{id}/membership_applications/cancel", this::cancelApplication);
        router.add("POST", "/groups/{id}/membership_applications/{user}", req -> decide(req, true));
        router.add("DELETE", "/groups/{id}/membership_applications/{user}", req -> decide(req, false));
        router.add("GET", "/users/{id}/groups", this::userGroups);
    }

    // ---- helpers ----

    private Store.Group group(Req req) {
        return store.requireGroup(req.pLong("id"));
    }

    private Store.Group owned(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        if (group.ownerId != me.id) {
            throw new ApiException(403, "Only the group's owner can do this.");
        }
        return group;
    }

    private boolean canView(Store.User viewer, Store.Group group) {
        return group.listed || !"private".equals(group.groupType) || store.membership(group, viewer) != null;
    }

    private Store.Membership target(Store.Group group, Req req) {
        Store.Membership membership = group.members.get(req.pLong("user"));
        if (membership == null) {
            throw new ApiException(404, "This user isn't in the group.");
        }
        return membership;
    }

    private Res operation(Store.User viewer, Store.Group group) {
        return Res.json(views.groupResponse(viewer, group));
    }

    private Res membershipResponse(Store.User viewer, Store.Group group, Store.Membership membership) {
        Map<String, Object> json = views.groupResponse(viewer, group);
        json.put("group_member", views.groupMember(viewer, group, membership));
        return Res.json(json);
    }

    private Res list(Store.User viewer, List<Store.Group> groups, long syncToken) {
        List<Object> json = new ArrayList<>();
        for (Store.Group group : groups) {
            json.add(views.group(viewer, group));
        }
        return Res.json(map("groups", json, "meta", map("sync_token", syncToken,
                "total_count", groups.size())));
    }

    private int deletePostsOf(Store.Group group, long userId) {
        int count = 0;
        for (Store.Post post : store.groupPosts(group)) {
            if (post.userId == userId) {
                store.deletePost(post);
                count++;
            }
        }
        return count;
    }

    private boolean hasPosts(Store.Group group, long userId) {
        for (Store.Post post : store.groupPosts(group)) {
            if (post.userId == userId) {
                return true;
            }
        }
        return false;
    }

    // ---- groups ----

    /** The caller's groups (any membership, past ones included) changed since the sync token. */
    private Res sync(Req req) {
        Store.User me = req.requireUser();
        Long since = req.qLong("sync_token");
        List<Store.Group> changed = new ArrayList<>();
        long token = since == null ? 0 : since;
        for (Store.Group group : store.groups.values()) {
            if (store.membership(group, me) != null) {
                token = Math.max(token, group.syncToken);
                if (since == null || group.syncToken > since) {
                    changed.add(group);
                }
            }
        }
        return list(me, changed, token);
    }

    private Res bulk(Req req) {
        Store.User me = req.requireUser();
        List<Store.Group> found = new ArrayList<>();
        for (Long id : Http.longs(req.json(), "ids")) {
            Store.Group group = store.groups.get(id);
            if (group != null && canView(me, group)) {
                found.add(group);
            }
        }
        return list(me, found, 0);
    }

    private Res get(Req req) {
        Store.Group group = group(req);
        if (!canView(req.user, group)) {
            throw new ApiException(403, "This group is private.");
        }
        return operation(req.user, group);
    }

    private Res byPermalink(Req req) {
        for (Store.Group group : store.groups.values()) {
            if (group.permalink.equalsIgnoreCase(req.p("permalink"))) {
                return operation(req.user, group);
            }
        }
        throw new ApiException(404, "This group doesn't exist.");
    }

    private Res create(Req req) {
        Store.User me = req.requireUser();
        JsonObject body = obj(req.json(), "group");
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(422, "Name can't be blank").field("name", "can't be blank");
        }
        Store.Group group = new Store.Group();
        group.id = store.newId();
        group.name = name.trim();
        group.ownerId = me.id;
        group.createdAt = Store.now();
        group.caption = ""; // a group without a caption has an empty one, never null
        String slug = group.name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        group.permalink = (slug.isEmpty() ? "group" : slug) + "-" + group.id;
        group.frontcodeId = store.newId();
        store.frontcodes.put(group.frontcodeId, group);
        group.frontcodeUrl = "http://" + req.header("host") + "/frontcodes/" + group.frontcodeId + "/image";
        apply(req, group, body);
        store.groups.put(group.id, group);
        store.setState(group, me, "owner");
        return operation(me, group);
    }

    private void apply(Req req, Store.Group group, JsonObject body) {
        if (str(body, "name") != null && !str(body, "name").trim().isEmpty()) {
            group.name = str(body, "name").trim();
        }
        if (body != null && body.has("caption")) {
            group.caption = str(body, "caption");
        }
        String type = str(body, "group_type");
        if (type != null && Arrays.asList("public", "moderated", "private").contains(type)) {
            group.groupType = type;
        }
        if (bool(body, "restricted") != null) {
            group.restricted = bool(body, "restricted");
        }
        if (bool(body, "listed") != null) {
            group.listed = bool(body, "listed");
        }
        if (bool(body, "member_list_visible_to_members") != null) {
            group.memberListVisible = bool(body, "member_list_visible_to_members");
        }
        if (str(body, "cover_photo_url") != null) {
            group.coverUrl = str(body, "cover_photo_url");
        }
        if (str(body, "frontcode_url") != null) {
            group.frontcodeUrl = req.assetUrl(str(body, "frontcode_url"));
        }
    }

    private Res update(Req req) {
        Store.Group group = owned(req);
        apply(req, group, obj(req.json(), "group"));
        store.touch(group);
        return operation(req.user, group);
    }

    private Res close(Req req, boolean close) {
        Store.Group group = owned(req);
        if (group.closed != close) {
            group.closed = close;
            store.touch(group);
            store.notifyMembers(group, req.user.id, close ? "membership_group_closed"
                    : "membership_group_reopened", close ? "%s closed %g." : "%s reopened %g.");
        }
        return operation(req.user, group);
    }

    private Res settings(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        Store.Membership membership = store.membership(group, me);
        if (membership == null) {
            throw new ApiException(403, "You're not a member of this group.");
        }
        JsonObject settings = obj(req.json(), "push_notification_settings");
        if (bool(settings, "group_post") != null) {
            membership.pushPosts = bool(settings, "group_post");
        }
        if (bool(settings, "group_reaction") != null) {
            membership.pushActivities = bool(settings, "group_reaction");
        }
        store.touch(group);
        return operation(me, group);
    }

    private Res userGroups(Req req) {
        Store.User user = store.requireUser(req.pLong("id"));
        List<Store.Group> found = new ArrayList<>();
        for (Store.Group group : store.groups.values()) {
            // A profile shows the public groups its owner joined (displayable_on_profile
            // "public_joined_groups"); the owner, and fellow members, see the rest too.
            boolean shown = req.user == user || group.listed || !"private".equals(group.groupType)
                    || store.isActiveMember(group, req.user);
            if (store.isActiveMember(group, user) && shown && !group.closed) {
                found.add(group);
            }
        }
        return list(req.user, found, 0);
    }

    // ---- candidates and invitations ----

    /** People to invite: those the caller follows or is followed by, or anyone matching q. */
    private Res candidates(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = req.p("id") != null ? group(req) : null;
        String query = req.q("q");
        Set<Long> related = new LinkedHashSet<>(me.following.keySet());
        related.addAll(me.followers.keySet());
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            boolean candidate = query == null || query.isEmpty() ? related.contains(user.id)
                    : Store.contains(user.username, query) || Store.contains(user.name, query);
            Store.Membership membership = group != null ? store.membership(group, user) : null;
            boolean inGroup = membership != null && (Store.isActive(membership)
                    || "invited".equals(membership.state));
            if (candidate && user != me && !inGroup && !store.blockedBetween(me, user)) {
                found.add(user);
            }
        }
        Store.Page<Store.User> page = Store.page(found, u -> u.id, req.qLong("before_id"), 50);
        return Res.json(Views.usersResponse(views.users(me, page.items), page));
    }

    private Res candidatesByEmails(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = req.p("id") != null ? group(req) : null;
        List<Object> entries = new ArrayList<>();
        for (String email : req.form().getOrDefault("emails[]", new ArrayList<>())) {
            Store.User user = store.userByEmail(email);
            boolean usable = user != null && user != me && !store.blockedBetween(me, user);
            entries.add(map("email", email, "user", usable ? views.user(me, user) : null));
        }
        Map<String, Object> json = group != null ? views.groupResponse(me, group) : map();
        json.put("emails", entries);
        return Res.json(json);
    }

    private Res invite(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        if (!store.isActiveMember(group, me) || group.closed) {
            throw new ApiException(403, "You can't invite people to this group.");
        }
        List<Object> successes = new ArrayList<>();
        List<Object> failures = new ArrayList<>();
        List<Store.User> invitees = new ArrayList<>();
        for (Long id : Http.longs(req.json(), "ids")) {
            Store.User user = store.users.get(id);
            if (user != null) {
                invitees.add(user);
            }
        }
        JsonElement emails = req.json().get("emails");
        if (emails != null && emails.isJsonArray()) {
            for (JsonElement item : emails.getAsJsonArray()) {
                if (!item.isJsonObject()) {
                    continue;
                }
                String email = str(item.getAsJsonObject(), "email");
                Store.User user = store.userByEmail(email);
                if (user != null) {
                    invitees.add(user);
                } else if (email != null && !email.trim().isEmpty()) {
                    Store.ExternalInvite invite = new Store.ExternalInvite();
                    invite.id = store.newId();
                    invite.groupId = group.id;
                    invite.name = str(item.getAsJsonObject(), "name");
                    invite.email = email.trim();
                    invite.token = Store.randomToken(20);
                    group.external.add(invite);
                    store.inviteTokens.put(invite.token, invite);
                }
            }
        }
        for (Store.User user : invitees) {
            Store.Membership existing = store.membership(group, user);
            boolean taken = existing != null
                    && (Store.isActive(existing) || "invited".equals(existing.state));
            if (user == me || taken || store.blockedBetween(me, user)) {
                failures.add(views.user(me, user));
                continue;
            }
            Store.Membership membership = store.setState(group, user, "invited");
            store.notify(user.id, "membership_invited", me.id, "%s invited you to join %g.", 0,
                    group.id, 0);
            successes.add(views.groupMember(me, group, membership));
        }
        store.touch(group);
        Map<String, Object> json = views.groupResponse(me, group);
        json.put("successes", successes);
        json.put("failures", failures);
        if (!failures.isEmpty()) {
            json.put("failure_message", "Some people could not be invited.");
        }
        return Res.json(json);
    }

    private Res externalList(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        if (!store.isActiveMember(group, me)) {
            throw new ApiException(403, "You're not a member of this group.");
        }
        List<Object> list = new ArrayList<>();
        for (Store.ExternalInvite invite : group.external) {
            list.add(Views.external(invite));
        }
        return Res.json(map("external_memberships", list));
    }

    private Res external(Req req, boolean reinvite) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        if (!store.isActiveMember(group, me)) {
            throw new ApiException(403, "You're not a member of this group.");
        }
        for (Store.ExternalInvite invite : group.external) {
            if (invite.id == req.pLong("ext")) {
                store.inviteTokens.remove(invite.token);
                if (reinvite) {
                    invite.state = "pending";
                    invite.token = Store.randomToken(20);
                    store.inviteTokens.put(invite.token, invite);
                } else {
                    invite.state = "cancelled";
                }
                store.touch(group);
                return Res.json(map("external_membership", Views.external(invite)));
            }
        }
        throw new ApiException(404, "This invitation doesn't exist.");
    }

    private Res redeem(Req req) {
        Store.User me = req.requireUser();
        Store.ExternalInvite invite = store.inviteTokens.get(req.p("token"));
        if (invite == null || !"pending".equals(invite.state)) {
            throw new ApiException(404, "This invitation is no longer valid.");
        }
        Store.Group group = store.requireGroup(invite.groupId);
        if (group.closed) {
            throw new ApiException(403, "This group is closed.");
        }
        invite.state = "accepted";
        store.inviteTokens.remove(invite.token);
        Store.Membership membership = store.membership(group, me);
        if (!Store.isActive(membership)) {
            membership = store.setState(group, me, "member");
            store.notify(group.ownerId, "membership_user_accepted", me.id, "%s joined %g.", 0,
                    group.id, 0);
        }
        return membershipResponse(me, group, membership);
    }

    private Res reinvite(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        if (!store.isActiveMember(group, me) || group.closed) {
            throw new ApiException(403, "You can't invite people to this group.");
        }
        Store.Membership membership = target(group, req);
        if (Store.isActive(membership)) {
            throw new ApiException(422, "This user is already a member.");
        }
        Store.User user = store.users.get(membership.userId);
        store.setState(group, user, "invited");
        store.notify(user.id, "membership_invited", me.id, "%s invited you to join %g.", 0, group.id, 0);
        return operation(me, group);
    }

    // ---- joining and leaving ----

    private Res join(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        Store.Membership membership = store.membership(group, me);
        if (group.closed) {
            throw new ApiException(403, "This group is closed.");
        }
        if (Store.isActive(membership)) {
            return operation(me, group);
        }
        boolean invited = membership != null && "invited".equals(membership.state);
        if ("public".equals(group.groupType) || invited) {
            store.setState(group, me, "member");
            store.notify(group.ownerId, invited ? "membership_user_accepted" : "membership_joined",
                    me.id, "%s joined %g.", 0, group.id, 0);
        } else if ("moderated".equals(group.groupType)) {
            store.setState(group, me, "waiting_approval");
            store.notify(group.ownerId, "membership_application_submitted", me.id,
                    "%s asked to join %g.", 0, group.id, 0);
        } else {
            throw new ApiException(403, "You need an invitation to join this group.");
        }
        return operation(me, group);
    }

    private Res accept(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        Store.Membership membership = store.membership(group, me);
        if (membership == null || !"invited".equals(membership.state)) {
            // The details screen's join button of a joinable group calls this too: it joins (or
            // asks to) as /join does.
            if ("public".equals(group.groupType) || "moderated".equals(group.groupType)) {
                return join(req);
            }
            throw new ApiException(422, "You have no invitation to this group.");
        }
        if (group.closed) {
            throw new ApiException(403, "This group is closed.");
        }
        store.setState(group, me, "member");
        store.notify(group.ownerId, "membership_user_accepted", me.id, "%s accepted to join %g.", 0,
                group.id, 0);
        return operation(me, group);
    }

    /**
     * The caller's own way out: an invitation is declined, an application withdrawn, a membership
     * ended (option remove or delete also removes the caller's posts). An owner leaving closes the
     * group, and with option delete removes all its posts.
     */
    private Res leave(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        Store.Membership membership = store.membership(group, me);
        if (membership == null) {
            throw new ApiException(422, "You're not in this group.");
        }
        String option = req.q("option");
        boolean dropPosts = "remove".equals(option) || "delete".equals(option);
        switch (membership.state) {
            case "invited":
                store.setState(group, me, "invitation_rejected");
                store.notify(group.ownerId, "membership_user_rejected", me.id,
                        "%s declined to join %g.", 0, group.id, 0);
                break;
            case "waiting_approval":
                store.setState(group, me, "membership_application_canceled");
                break;
            case "member":
                if (dropPosts) {
                    deletePostsOf(group, me.id);
                }
                store.setState(group, me, "membership_end");
                store.notify(group.ownerId, "membership_user_left_group", me.id, "%s left %g.", 0,
                        group.id, 0);
                break;
            case "owner":
                if ("delete".equals(option)) {
                    for (Store.Post post : store.groupPosts(group)) {
                        store.deletePost(post);
                    }
                } else if (dropPosts) {
                    deletePostsOf(group, me.id);
                }
                if (!group.closed) {
                    group.closed = true;
                    store.notifyMembers(group, me.id, "membership_group_closed", "%s closed %g.");
                }
                store.touch(group);
                break;
            default:
                throw new ApiException(422, "You're not in this group.");
        }
        return operation(me, group);
    }

    /** The owner cancels an invitation, rejects an application or removes a member. */
    private Res remove(Req req) {
        Store.Group group = owned(req);
        Store.Membership membership = target(group, req);
        Store.User user = store.users.get(membership.userId);
        switch (membership.state) {
            case "invited":
                store.setState(group, user, "invitation_canceled");
                store.notify(user.id, "membership_owner_canceled", req.user.id,
                        "%s canceled your invitation to %g.", 0, group.id, 0);
                break;
            case "waiting_approval":
                store.setState(group, user, "membership_application_rejected");
                store.notify(user.id, "membership_application_rejected", req.user.id,
                        "%s declined your request to join %g.", 0, group.id, 0);
                break;
            case "member":
                if ("remove".equals(req.q("option")) || "delete".equals(req.q("option"))) {
                    deletePostsOf(group, user.id);
                }
                store.setState(group, user, hasPosts(group, user.id)
                        ? "removed_from_group_photos_present" : "removed_from_group_no_photos");
                store.notify(user.id, "membership_user_removed_from_group", req.user.id,
                        "%s removed you from %g.", 0, group.id, 0);
                break;
            default:
                throw new ApiException(422, "This user isn't in the group.");
        }
        return membershipResponse(req.user, group, membership);
    }

    private Res removePosts(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        long userId = req.pLong("user");
        if (group.ownerId != me.id && userId != me.id) {
            throw new ApiException(403, "Only the group's owner can do this.");
        }
        deletePostsOf(group, userId);
        Store.Membership membership = group.members.get(userId);
        if (membership != null && "removed_from_group_photos_present".equals(membership.state)) {
            store.setState(group, store.users.get(userId), "removed_from_group_no_photos");
        }
        store.touch(group);
        return operation(me, group);
    }

    private Res canPost(Req req, boolean allowed) {
        Store.Group group = owned(req);
        Store.Membership membership = target(group, req);
        if (!Store.isActive(membership)) {
            throw new ApiException(422, "This user isn't a member.");
        }
        if (membership.canPost != allowed) {
            membership.canPost = allowed;
            store.touch(group);
            store.notify(membership.userId, allowed ? "membership_can_post_in_restricted_group_granted"
                    : "membership_can_post_in_restricted_group_removed", req.user.id, allowed
                    ? "%s allowed you to post in %g." : "%s no longer lets you post in %g.", 0, group.id, 0);
        }
        return membershipResponse(req.user, group, membership);
    }

    private Res decide(Req req, boolean approve) {
        Store.Group group = owned(req);
        Store.Membership membership = target(group, req);
        if (!"waiting_approval".equals(membership.state)) {
            throw new ApiException(422, "This user hasn't asked to join.");
        }
        Store.User user = store.users.get(membership.userId);
        store.setState(group, user, approve ? "member" : "membership_application_rejected");
        store.notify(user.id, approve ? "membership_application_approved"
                : "membership_application_rejected", req.user.id, approve
                ? "%s accepted your request to join %g." : "%s declined your request to join %g.", 0,
                group.id, 0);
        return membershipResponse(req.user, group, membership);
    }

    private Res cancelApplication(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        Store.Membership membership = store.membership(group, me);
        if (membership == null || !"waiting_approval".equals(membership.state)) {
            throw new ApiException(422, "You haven't asked to join this group.");
        }
        store.setState(group, me, "membership_application_canceled");
        store.notify(group.ownerId, "membership_application_canceled", me.id,
                "%s withdrew the request to join %g.", 0, group.id, 0);
        return operation(me, group);
    }

    // ---- members ----

    private Res members(Req req) {
        Store.User me = req.requireUser();
        Store.Group group = group(req);
        boolean member = store.isActiveMember(group, me);
        boolean visible = member ? group.memberListVisible || group.ownerId == me.id
                : "public".equals(group.groupType);
        if (!visible) {
            throw new ApiException(403, "The member list of this group isn't visible.");
        }
        List<String> states = "archived".equals(req.q("mode")) ? ARCHIVED : CURRENT;
        List<Store.Membership> found = new ArrayList<>();
        for (Store.Membership membership : group.members.values()) {
            if (states.contains(membership.state) && store.users.containsKey(membership.userId)) {
                found.add(membership);
            }
        }
        // In the app's sections (MembershipsAdapter heads rows by state, in the server's order):
        // the invitations, the requests, then the members with the owner first; newest first in each.
        Store.Page<Store.Membership> page = Store.page(found, m -> ((SECTIONS.indexOf(m.state) + 1L) << 40)
                + m.cursor, req.qLong("before_id"), req.count(50));
        List<Object> list = new ArrayList<>();
        for (Store.Membership membership : page.items) {
            list.add(views.groupMember(me, group, membership));
        }
        return Res.json(map("group", views.group(me, group), "meta", views.groupMeta(group, page.next),
                "group_members", list));
    }
}

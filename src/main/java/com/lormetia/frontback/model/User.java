/*
 * Holds one account's profile, counts, role, follow, block and tag flags, linked authentications
 * and notification settings, and fills them from an org.json object, from setters or from an
 * Android Parcel. The JSON constructor copies each key that is present and leaves the rest at Java
 * defaults, wrapping nested arrays and objects in Authentication, NotificationsSetting and
 * ReactionsSetting. writeToParcel and the Parcel constructor must keep the same field order, and
 * only nine fields travel that way. Two users are equal when their ids match ignoring case, and
 * hashCode folds case to agree with that.
 */
package com.lormetia.frontback.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {

    // Notifications
    private final String KEY_NOTIFICATIONS = "push_notification_settings";
    /**
     * Keys inside the push_notification_settings object; each one maps to one of the five booleans
     * passed to NotificationsSetting.
     */
    private final String KEY_NOTIFICATIONS_POST = "post";
    private final String KEY_NOTIFICATIONS_FOLLOW = "follow";
    private final String KEY_NOTIFICATIONS_LIKE = "like";
    private final String KEY_NOTIFICATIONS_REACTION = "reaction";
    private final String KEY_NOTIFICATIONS_REACTION_AFTER_YOU = "reaction_after_you";

    // Reactions notifications
    private final String KEY_REACTIONS_NOTIFICATIONS = "reaction_settings";
    /**
     * The only key read inside reaction_settings; its boolean becomes the single argument of
     * ReactionsSetting.
     */
    private final String KEY_NOTIFICATIONS_REACTIONS_FROM_PEOPLE_I_FOLLOW = "only_friends";

    /**
     * Top-level keys read by the JSON constructor; each is checked with has() before it is read,
     * so a missing key leaves its field untouched.
     */
    private final String KEY_USER_ID = "id";
    private final String KEY_LIKES_COUNT = "likes_count";
    private final String KEY_ROLE = "role";
    private final String KEY_USERNAME = "username";
    private final String KEY_NAME = "name";
    private final String KEY_EMAIL = "email";
    private final String KEY_BIO = "bio";
    private final String KEY_LOCATION = "location";
    private final String KEY_AUTH_TOKEN = "auth_token";
    private final String KEY_AVATAR_URL = "avatar_url";
    private final String KEY_AUTHENTICATIONS = "authentications";
    private final String KEY_IS_FOLLOWING = "is_following";
    private final String KEY_PRIVATE = "private";
    private final String KEY_AUTO_FOLLOW_NEW_USERS = "auto_follow_new_users";
    private final String KEY_CREATED_AT = "created_at";
    private final String KEY_LAST_POST_AT = "last_post_at";
    protected String id;
    protected String name;
    private String username;
    private String email;
    private String auth_token;
    private String avatar_url;
    private int likes_count;
    /**
     * posts_count, is_blocking and isTagged are never read by the JSON constructor or the Parcel;
     * they change only through their setters and toggles.
     */
    private int posts_count;
    private boolean is_following;
    private boolean is_blocking;
    private boolean isTagged;
    /**
     * The JSON key private is a Java keyword, so SerializedName maps that key onto this field
     * instead.
     */
    @SerializedName("private")
    private boolean is_private;
    private boolean auto_follow_new_users;
    private String created_at;
    private String role;
    private String bio;
    private String location;
    private String last_post_at;
    /**
     * Stays null unless the JSON carries authentications or addAuthentication is called;
     * isAuthenticated, getFacebookAuth and deleteAuthentication each check for null first.
     */
    private ArrayList<Authentication> authentications;
    private NotificationsSetting push_notification_settings;
    private ReactionsSetting reaction_settings;

    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. Booleans arrive as ints, where 1 means true and any other value
     * false. Fields that are not parceled, such as role, bio and both settings objects, come back
     * as null, 0 or false.
     */
    public User(Parcel in) {
        id = in.readString();
        name = in.readString();
        username = in.readString();
        email = in.readString();
        auth_token = in.readString();
        avatar_url = in.readString();
        likes_count = in.readInt();
        is_following = in.readInt() == 1;
        is_private = in.readInt() == 1;
    }

    public User(String userId, String username) {
        this.id = userId;
        this.username = username;
    }


    /**
     * Each field is copied only when its key exists, so an absent key leaves null, 0 or false. Any
     * JSONException, such as a value of the wrong type, jumps to the empty catch: fields already
     * read keep their values and every later one stays at its default.
     */
    public User(JSONObject userJson) {
        try {
            if (userJson.has(KEY_USER_ID)) {
                id = userJson.getString(KEY_USER_ID);
            }
            if (userJson.has(KEY_LIKES_COUNT)) {
                likes_count = userJson.getInt(KEY_LIKES_COUNT);
            }
            if (userJson.has(KEY_ROLE)) {
                role = userJson.getString(KEY_ROLE);
            }
            if (userJson.has(KEY_USERNAME)) {
                username = userJson.getString(KEY_USERNAME);
            }
            if (userJson.has(KEY_NAME)) {
                name = userJson.getString(KEY_NAME);
            }
            if (userJson.has(KEY_EMAIL)) {
                email = userJson.getString(KEY_EMAIL);
            }
            if (userJson.has(KEY_BIO)) {
                bio = userJson.getString(KEY_BIO);
            }
            if (userJson.has(KEY_LOCATION)) {
                location = userJson.getString(KEY_LOCATION);
            }
            if (userJson.has(KEY_AUTH_TOKEN)) {
                auth_token = userJson.getString(KEY_AUTH_TOKEN);
            }
            if (userJson.has(KEY_AVATAR_URL)) {
                avatar_url = userJson.getString(KEY_AVATAR_URL);
            }
            if (userJson.has(KEY_AUTH_TOKEN)) {
                auth_token = userJson.getString(KEY_AUTH_TOKEN);
            }
            if (userJson.has(KEY_AVATAR_URL)) {
                avatar_url = userJson.getString(KEY_AVATAR_URL);
            }
            if (userJson.has(KEY_CREATED_AT)) {
                created_at = userJson.getString(KEY_CREATED_AT);
            }
            if (userJson.has(KEY_LAST_POST_AT)) {
                last_post_at = userJson.getString(KEY_LAST_POST_AT);
            }
            // The list is rebuilt from every element in order; an empty array yields an empty list
            // that is not null.
            if (userJson.has(KEY_AUTHENTICATIONS)) {
                authentications = new ArrayList<Authentication>();
                JSONArray authJson = userJson.getJSONArray(KEY_AUTHENTICATIONS);
                for (int i = 0; i < authJson.length(); i++) {
                    Authentication auth = new Authentication(
                            authJson.getJSONObject(i));
                    authentications.add(auth);
                }
            }
            // Set to false outright when the key is absent, whereas most other fields are simply
            // left alone.
            if (userJson.has(KEY_IS_FOLLOWING)) {
                is_following = userJson.getBoolean(KEY_IS_FOLLOWING);
            } else {
                is_following = false;
            }
            if (userJson.has(KEY_PRIVATE)) {
                is_private = userJson.getBoolean(KEY_PRIVATE);
            }
            // The settings object is created whenever the key is present, and any of the five
            // flags missing inside it stays false. getJSONObject throws when the value is not an
            // object, which ends parsing at this point.
            if (userJson.has(KEY_NOTIFICATIONS)) {
                boolean post = false;
                boolean follow = false;
                boolean like = false;
                boolean reaction = false;
                boolean reactionAfterYou = false;
                JSONObject notifications = userJson.getJSONObject(KEY_NOTIFICATIONS);
                if (notifications != null) {
                    if (notifications.has(KEY_NOTIFICATIONS_FOLLOW)) {
                        follow = notifications.getBoolean(KEY_NOTIFICATIONS_FOLLOW);
                    }
                    if (notifications.has(KEY_NOTIFICATIONS_LIKE)) {
                        like = notifications.getBoolean(KEY_NOTIFICATIONS_LIKE);
                    }
                    if (notifications.has(KEY_NOTIFICATIONS_REACTION)) {
                        reaction = notifications.getBoolean(KEY_NOTIFICATIONS_REACTION);
                    }
                    if (notifications.has(KEY_NOTIFICATIONS_REACTION_AFTER_YOU)) {
                        reactionAfterYou = notifications.getBoolean(KEY_NOTIFICATIONS_REACTION_AFTER_YOU);
                    }
                    if (notifications.has(KEY_NOTIFICATIONS_POST)) {
                        post = notifications.getBoolean(KEY_NOTIFICATIONS_POST);
                    }
                }
                push_notification_settings = new NotificationsSetting(post, follow, like, reaction, reactionAfterYou);
            }
            if (userJson.has(KEY_AUTO_FOLLOW_NEW_USERS)) {
                auto_follow_new_users = userJson.getBoolean(KEY_AUTO_FOLLOW_NEW_USERS);
            } else {
                auto_follow_new_users = false;
            }
            // Same pattern with one flag: a reaction_settings object without only_friends yields a
            // ReactionsSetting built with false.
            if (userJson.has(KEY_REACTIONS_NOTIFICATIONS)) {
                boolean only_from_followed_people = false;
                JSONObject settings = userJson.getJSONObject(KEY_REACTIONS_NOTIFICATIONS);
                if (settings != null && settings.has(KEY_NOTIFICATIONS_REACTIONS_FROM_PEOPLE_I_FOLLOW)) {
                    only_from_followed_people = settings.getBoolean(KEY_NOTIFICATIONS_REACTIONS_FROM_PEOPLE_I_FOLLOW);
                }
                reaction_settings = new ReactionsSetting(only_from_followed_people);
            }
        } catch (JSONException e) {
        }
    }

    public NotificationsSetting getPushNotificationSettings() {
        return push_notification_settings;
    }

    public void setPushNotificationSettings(NotificationsSetting settings) {
        this.push_notification_settings = settings;
    }

    public void setName(String nm) {
        name = nm;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPosts_count(int posts_count) {
        this.posts_count = posts_count;
    }

    public void setIsFollowing(boolean is_following) {
        this.is_following = is_following;
    }

    /**
     * Role matching ignores case, so admin, Admin and ADMIN all count; a null role makes both
     * checks return false.
     */
    public boolean isAdmin() {
        return "admin".equalsIgnoreCase(role);
    }

    public boolean isElite() {
        return "elite".equalsIgnoreCase(role);
    }

    public String getId() {
        return id;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBio() {
        return bio;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the stored list itself, or null when none was ever set, so callers that add or
     * remove items change this user.
     */
    public ArrayList<Authentication> getAuthentications() {
        return authentications;
    }

    public boolean is_following() {
        return is_following;
    }

    public boolean is_private() {
        return is_private;
    }

    public boolean isTagged() {
        return isTagged;
    }

    public void toggleFollow() {
        is_following = !is_following;
    }

    public void setTagged(boolean tagged) {
        isTagged = tagged;
    }

    public void toggleTagged() {
        isTagged = !isTagged;
    }

    public int getPostsCount() {
        return posts_count;
    }

    public boolean isAutoFollowNewUsers() {
        return auto_follow_new_users;
    }

    public void setAutoFollowNewUsers(boolean active) {
        this.auto_follow_new_users = active;
    }

    public ReactionsSetting getReactionSettings() {
        return reaction_settings;
    }

    public void setReactionSettings(ReactionsSetting reaction_settings) {
        this.reaction_settings = reaction_settings;
    }

    /**
     * Matches the provider with case-sensitive equals and stops at the first hit; a null list
     * gives false. Unlike getFacebookAuth, a lookup for Facebook does not match a stored facebook.
     */
    public boolean isAuthenticated(String provider) {
        boolean authenticated = false;
        if (authentications != null) {
            for (Authentication auth : authentications) {
                if (provider.equals(auth.getProvider())) {
                    authenticated = true;
                    break;
                }
            }
        }
        return authenticated;
    }

    /**
     * Returns the Facebook {@link Authentication} associated with this account if it exists. {@code
     * null} otherwise.
     *
     * @return The Facebook {@link Authentication} associated with this account.
     */
    public Authentication getFacebookAuth() {
        if (authentications != null) {
            for (Authentication auth : authentications) {
                if ("facebook".equalsIgnoreCase(auth.getProvider())) {
                    return auth;
                }
            }
        }
        return null;
    }

    /**
     * Creates the list lazily on the first add; a second entry for the same provider is not
     * checked for and is kept.
     */
    public void addAuthentication(Authentication auth) {
        if (authentications == null) {
            authentications = new ArrayList<Authentication>();
        }
        authentications.add(auth);
    }

    /**
     * The loop runs to the end and keeps the last matching index, so when two entries share a
     * provider only the later one is removed. indice is an int, so remove(int) deletes by position
     * rather than by object equality.
     */
    public void deleteAuthentication(String provider) {
        if (authentications == null) {
            return;
        }
        int indice = -1;
        for (int i = 0; i < authentications.size(); i++) {
            if (provider.equals(authentications.get(i).getProvider())) {
                indice = i;
            }
        }
        if (indice >= 0) {
            authentications.remove(indice);
        }
    }

    public void setUsername(String usrnm) {
        username = usrnm;
    }

    public void setEmail(String ml) {
        email = ml;
    }

    public void setPrivate(boolean p) {
        is_private = p;
    }

    /**
     * Writes the same field as setAvatar_url; either setter has the same effect.
     */
    public void setAvatarUrl(String url) {
        avatar_url = url;
    }

    public boolean isIsBlocking() {
        return is_blocking;
    }

    public void setIsBlocking(boolean blocking) {
        this.is_blocking = blocking;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getLastPostAt() {
        return last_post_at;
    }

    /**
     * Compares ids with equalsIgnoreCase, so users with ids abc and ABC are equal; any argument
     * that is not a User, including null, gives false because instanceof fails first.
     */
    public boolean equals(Object o) {
        return o instanceof User && this.getId().equalsIgnoreCase(((User) o).getId());
    }

    /**
     * Consistent with equals: built from the id with case folded per character.
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0.
        if (id == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            // Upper-casing and then lower-casing each char mirrors how equalsIgnoreCase compares
            // characters, so abc and AbC both fold to a, b, c and give ((97*31)+98)*31+99 = 96354.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }

    /**
     * Android calls CREATOR to rebuild users through the Parcel constructor and to allocate arrays
     * of them.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format read back by User(Parcel): six strings, then
        // likes_count, then is_following and is_private as 1 or 0.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(auth_token);
        dest.writeString(avatar_url);
        dest.writeInt(likes_count);
        dest.writeInt(is_following ? 1 : 0);
        dest.writeInt(is_private ? 1 : 0);
    }

    public void toggleBlocking() {
        this.is_blocking = !this.is_blocking;
    }
}

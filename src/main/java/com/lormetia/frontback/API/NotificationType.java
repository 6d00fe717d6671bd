/*
 * Lists each notification kind the client knows. Each kind is tied to a drawable icon, a sub type
 * string that groups it by what it points at, and a plurals resource for grouped text. get maps a
 * name string to a constant, ignoring case. Callers then read the icon, sub type and plural key
 * from the returned constant. A plural key of 0 marks a kind with no grouped format.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.R;

public enum NotificationType {
    // Icon, sub type, then plurals resource for grouped notifications (0 when none)
    follow(R.drawable.notification_friend, "user", R.plurals.notification_multiple_follow_format),
    /**
     * All user kinds share the friend icon; only deep_link_user has no grouped format.
     */
    follow_with_provider(R.drawable.notification_friend, "user", R.plurals.notification_multiple_follow_with_provider_format),
    just_joined(R.drawable.notification_friend, "user", R.plurals.notification_multiple_just_joined_format),
    deep_link_user(R.drawable.notification_friend, "user", 0),
    /**
     * Likes and mentions have grouped formats, while the plain post, upload, pick, feed and
     * linked-post kinds below use the generic icon and 0.
     */
    like(R.drawable.notification_like, "post", R.plurals.notification_multiple_likes_format),
    group_like(R.drawable.notification_like, "post", R.plurals.notification_multiple_group_likes_format),
    mention(R.drawable.notification_reaction, "post", R.plurals.notification_multiple_mentions_format),
    mention_in_group_post(R.drawable.notification_reaction, "post", R.plurals.notification_multiple_group_mentions_format),
    post(R.drawable.notification_generic, "post", 0),
    group_post(R.drawable.notification_generic, "post", 0),
    first_post(R.drawable.notification_generic, "post", 0),
    staff_pick(R.drawable.notification_generic, "post", 0),
    world_feed(R.drawable.notification_generic, "post", 0),
    deep_link_post(R.drawable.notification_generic, "post", 0),
    post_upload(R.drawable.notification_generic, "post", 0),
    linked_public_post_created(R.drawable.notification_generic, "post", 0),
    linked_public_post_deleted(R.drawable.notification_generic, "post", 0),

    /**
     * Every reaction kind uses the reaction icon and has its own grouped format, with group_
     * variants kept apart from the personal ones.
     */
    mention_in_reaction(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_mentions_in_reaction_format),
    mention_in_group_reaction(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_group_mentions_in_reaction_format),
    reaction(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_reaction_format),
    group_reaction(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_group_reaction_format),
    reaction_after_you(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_reaction_after_you_format),
    group_reaction_after_you(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_group_reaction_after_you_format),
    reaction_private(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_reaction_private_format),
    group_reaction_private(R.drawable.notification_reaction, "reaction", R.plurals.notification_multiple_group_reaction_private_format),

    /**
     * All membership kinds use the groups icon and none has a grouped format.
     */
    membership_joined(R.drawable.notification_groups, "membership", 0),
    membership_invited(R.drawable.notification_groups, "membership", 0),
    membership_user_accepted(R.drawable.notification_groups, "membership", 0),
    membership_user_rejected(R.drawable.notification_groups, "membership", 0),
    membership_owner_canceled(R.drawable.notification_groups, "membership", 0),
    membership_group_closed(R.drawable.notification_groups, "membership", 0),
    membership_group_reopened(R.drawable.notification_groups, "membership", 0),
    membership_user_left_group(R.drawable.notification_groups, "membership", 0),
    membership_user_removed_from_group(R.drawable.notification_groups, "membership", 0),
    membership_can_post_in_restricted_group_granted(R.drawable.notification_groups, "membership", 0),
    membership_can_post_in_restricted_group_removed(R.drawable.notification_groups, "membership", 0),
    membership_application_submitted(R.drawable.notification_groups, "membership", 0),
    membership_application_approved(R.drawable.notification_groups, "membership", 0),
    membership_application_rejected(R.drawable.notification_groups, "membership", 0),
    membership_application_canceled(R.drawable.notification_groups, "membership", 0),

    /**
     * The last three use the generic icon, and invalid_authentication alone has the settings sub
     * type.
     */
    welcome(R.drawable.notification_generic, "general", 0),
    general(R.drawable.notification_generic, "general", 0),
    invalid_authentication(R.drawable.notification_generic, "settings", 0);

    private final int icon;
    private final String subType;
    /**
     * Either a plurals resource id or 0, so getPluralKey can be checked before it is used for a
     * plurals lookup.
     */
    private final int plurals_key;

    NotificationType(int icon, String subType, int plurals_key) {
        this.icon = icon;
        this.subType = subType;
        this.plurals_key = plurals_key;
    }

    public int getIcon() {
        return icon;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Returns 0 for kinds without a grouped format; check for it before passing it to a plurals
     * lookup.
     */
    public int getPluralKey() {
        return plurals_key;
    }

    /**
     * Linear match on the constant name, ignoring case, so "LIKE" or "Like" both give like. An
     * unknown or null name returns null instead of throwing as valueOf would.
     */
    public static NotificationType get(String name) {
        // values() builds a new array on each call, so an unknown name is compared against every
        // constant each time.
        for (NotificationType notificationType : values()) {
            if (notificationType.name().equalsIgnoreCase(name)) {
                return notificationType;
            }
        }
        return null;
    }
}

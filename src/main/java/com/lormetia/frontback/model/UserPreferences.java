/*
 * Carries the privacy flag, the auto-follow flag and the push and reaction notification settings,
 * settable only through setters since no getters are declared. SerializedName maps is_private to
 * the JSON key private, which cannot be a Java field name.
 */
package com.lormetia.frontback.model;

import com.google.gson.annotations.SerializedName;

public class UserPreferences {

    private boolean auto_follow_new_users;
    @SerializedName("private") private boolean is_private;
    private NotificationsSetting push_notification_settings;
    private ReactionsSetting reaction_settings;

    public void setPrivate(boolean isPrivate) {
        this.is_private = isPrivate;
    }

    public void setAutoFollowNewUsers(boolean autoFollowNewUsers) {
        this.auto_follow_new_users = autoFollowNewUsers;
    }

    public void setReactionSettings(ReactionsSetting reactionSettings) {
        this.reaction_settings = reactionSettings;
    }

    public void setPushNotificationSettings(NotificationsSetting pushNotificationsettings) {
        this.push_notification_settings = pushNotificationsettings;
    }
}

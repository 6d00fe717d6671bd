/*
 * Write-only settings payload for the user. It carries the privacy flag, auto-follow, reaction
 * settings and push notification settings, each set through its own setter.
 */
package com.lormetia.frontback.API;

import com.google.gson.annotations.SerializedName;

public class UserSettings {

  /**
   * private is a Java keyword, so the field takes another name and Gson maps it to the JSON key
   * private.
   */
  @SerializedName(value = "private")
  private boolean is_private;
  private boolean auto_follow_new_users;
  private FriendsOnlyRequest reaction_settings;
  private NotificationSettings push_notification_settings;

  public void setPrivate(boolean is_private) {
    this.is_private = is_private;
  }

  public void setAutoFollowNewUsers(boolean auto_follow_new_users) {
    this.auto_follow_new_users = auto_follow_new_users;
  }

  public void setReactionSettings(FriendsOnlyRequest reaction_settings) {
    this.reaction_settings = reaction_settings;
  }

  public void setPushNotificationSettings(NotificationSettings push_notification_settings) {
    this.push_notification_settings = push_notification_settings;
  }
}

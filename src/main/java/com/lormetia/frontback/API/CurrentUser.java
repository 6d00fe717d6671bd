/*
 * The signed-in user's profile as the server returns it, extending CompactUser with the auth
 * token, role, linked social accounts, settings and status flags. Most members are plain
 * accessors. The logic lies in the role checks, the lookups in the account list by provider, guest
 * detection, and the video gate, which combines the device's Android version with the role and
 * server-granted capabilities.
 */
package com.lormetia.frontback.API;

import android.os.Build;

import com.lormetia.frontback.common.database.entities.CompactUser;

import java.util.ArrayList;

public class CurrentUser extends CompactUser {
  /**
   * Roles are compared ignoring case, so Admin also matches.
   */
  private static final String ELITE = "elite";
  private static final String ADMIN = "admin";

  private String auth_token;
  private String role;
  private String last_post_at;
  private int unread_notifications_count;
  private ArrayList<SocialAccount> authentications;
  private boolean show_staff_picks;
  private FriendsOnlyRequest reaction_settings;
  private NotificationSettings push_notification_settings;
  private PrivacySettings group_settings;
  private boolean auto_follow_new_users;
  @Deprecated private boolean auto_save;
  private String rating_status;
  private boolean candidate_for_rating;
  private boolean guest = false;
  private UserCapabilities capabilities;
  private boolean email_subscription;

  private String created_at;
  private boolean is_logged_out;

  public String getCreated_at() {
    return created_at;
  }

  public org.threeten.bp.Instant getCreatedAtDate() {
    // A missing creation time falls back to the current instant. Otherwise the text must be an
    // ISO-8601 instant ending in Z, or parse throws DateTimeParseException.
    return created_at == null ? org.threeten.bp.Instant.now() : org.threeten.bp.Instant.parse(created_at);
  }

  public void setCreated_at(String created_at) {
    this.created_at = created_at;
  }

  public String getAuth_token() {
    return auth_token;
  }

  public void setAuth_token(String auth_token) {
    this.auth_token = auth_token;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public String getLast_post_at() {
    return last_post_at;
  }

  public void setLast_post_at(String last_post_at) {
    this.last_post_at = last_post_at;
  }

  public int getUnread_notifications_count() {
    return unread_notifications_count;
  }

  public void setUnread_notifications_count(int unread_notifications_count) {
    this.unread_notifications_count = unread_notifications_count;
  }

  public boolean isShow_staff_picks() {
    return show_staff_picks;
  }

  public void setShow_staff_picks(boolean show_staff_picks) {
    this.show_staff_picks = show_staff_picks;
  }

  public ArrayList<SocialAccount> getAuthentications() {
    return authentications;
  }

  public SocialAccount getAuthentication(String provider) {
    // Returns the first account whose provider matches. It needs the list to be set and each
    // account's provider to be non-null.
    for(SocialAccount a : authentications) {
      if(a.getProvider().equals(provider)) {
        return a;
      }
    }
    return null;
  }

  public void setAuthentications(ArrayList<SocialAccount> authentications) {
    this.authentications = authentications;
  }

  public FriendsOnlyRequest getReaction_settings() {
    return reaction_settings;
  }

  public void setReaction_settings(FriendsOnlyRequest reaction_settings) {
    this.reaction_settings = reaction_settings;
  }

  public NotificationSettings getPush_notification_settings() {
    return push_notification_settings;
  }

  public void setPush_notification_settings(NotificationSettings push_notification_settings) {
    this.push_notification_settings = push_notification_settings;
  }

  public PrivacySettings getGroup_settings() {
    return group_settings;
  }

  public void setGroup_settings(PrivacySettings group_settings) {
    this.group_settings = group_settings;
  }

  public boolean isAuto_follow_new_users() {
    return auto_follow_new_users;
  }

  public void setAuto_follow_new_users(boolean auto_follow_new_users) {
    this.auto_follow_new_users = auto_follow_new_users;
  }

  public void setRating_status(String rating_status) {
    this.rating_status = rating_status;
  }

  public String getRating_status() {
    return rating_status;
  }

  public boolean isCandidate_for_rating() {
    return candidate_for_rating;
  }

  public void addAuthentication(SocialAccount socialAccount) {
    // Appends without checking for an existing entry with the same provider.
    authentications.add(socialAccount);
  }

  public boolean isAdmin() {
    return ADMIN.equalsIgnoreCase(role);
  }

  public boolean isElite() {
    // Admins count as elite too, and a null role matches neither check.
    return ELITE.equalsIgnoreCase(role) || isAdmin();
  }

  public SocialAccount getSocialAuth(String provider) {
    // Unlike getAuthentication, this accepts a null list and calls equals on the provider
    // argument. Accounts with a null provider are therefore skipped rather than dereferenced.
    if (authentications != null) {
      for (SocialAccount socialAccount : authentications) {
        if (provider.equals(socialAccount.getProvider())) {
          return socialAccount;
        }
      }
    }
    return null;
  }

  public boolean hasSocialAuth(String provider) {
    return getSocialAuth(provider) != null;
  }

  public void deleteSocialAuth(String provider) {
    // The loop does not stop at a match, so index ends at the last matching entry and only that
    // entry is removed. A provider with no match leaves the list unchanged.
    int index = -1;
    for (int i = 0; i < authentications.size(); i++) {
      if (authentications.get(i).getProvider().equals(provider)) {
        index = i;
      }
    }
    if(index >= 0) {
      authentications.remove(index);
    }
  }

  public boolean isGuest() {
    // A logged-out user counts as a guest even when the guest flag is false.
    return guest || is_logged_out;
  }

  public void setGuest(boolean guest) {
    this.guest = guest;
  }

  public boolean isLoggedOut() {
    return is_logged_out;
  }

  public CurrentUser setIsLoggedOut(boolean isLoggedOut) {
    // Returns this so the call can be chained.
    this.is_logged_out = isLoggedOut;
    return this;
  }

  public boolean canCreateVideo() {
    // Requires API 18 or later. Because && binds tighter than ||, admins pass without a
    // capabilities object, while other users need one that allows video capture.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
        (isAdmin() || capabilities != null && capabilities.captureVideos());
  }

  public boolean isEmailSubscription() {
    return email_subscription;
  }

  public void setEmailSubscription(boolean email_subscription) {
    this.email_subscription = email_subscription;
  }
}

/*
 * Mirrors a fixed set of sharing, location, export and upload preferences from the default
 * SharedPreferences into fields, so the getters read memory instead of the preference store. The
 * constructor registers this object as a change listener before the first load. After that, a
 * change to a known key refreshes just that field, and a change to any key is forwarded to the
 * ShareSettingsListeners. Setters write the key with apply() and also set the field directly, and
 * followingIdsState uses -1 in storage to mean unset and null in memory.
 */
package com.lormetia.frontback.common.utils.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ShareSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Registered for changes in the constructor. SharedPreferences keeps such listeners only
     * weakly, so this object stops hearing changes once nothing else references it.
     */
    private final SharedPreferences preferences;

    /**
     * Each cached value is filled by loadPreferences and refreshed for its own key in
     * onSharedPreferenceChanged, with the same default in both places.
     */
    private boolean facebookShare;
    private boolean twitterShare;
    private boolean instagramShare;
    private boolean tumblrShare;
    private String tumblrBlogName;
    private boolean publicShare;

    /**
     * Of these, only locationPostDisabled and nsfwAddedToPicture have setters. The rest change
     * only through onSharedPreferenceChanged or resetPreferences.
     */
    private boolean locationPostDisabled;
    private boolean locationReactionDisabled;
    private boolean watermarkDisabled;
    private boolean textsDisabled;
    private boolean nsfwVerificationDisabled;
    private boolean folderEnabled;
    private boolean nsfwAddedToPicture;

    /**
     * Null means no value is stored, because -1 is the absent-key default and is mapped to null. A
     * stored -1 therefore reads the same as no value.
     */
    private Long followingIdsState;

    /**
     * saveLocally and autoPlayVideo default to true when unset, the other two to false.
     * uploadWhileRoaming and autoPlayVideo have no setter here.
     */
    private boolean saveLocally;
    private boolean uploadWhileRoaming;
    private boolean nearbyActivated;
    private boolean autoPlayVideo;

    /**
     * Called only from onSharedPreferenceChanged, in insertion order; setters never call them
     * directly.
     */
    private List<ShareSettingsListener> listeners;

    public ShareSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);

        listeners = new ArrayList<>();

        loadPreferences();
    }

    /**
     * Runs from the constructor and after resetPreferences, re-reading every key, so after a clear
     * each field returns to its default.
     */
    private void loadPreferences() {
        facebookShare = preferences.getBoolean("SHARE_POST_ON_FACEBOOK", false);
        twitterShare = preferences.getBoolean("SHARE_POST_ON_TWITTER", false);
        instagramShare = preferences.getBoolean("SHARE_POST_ON_INSTAGRAM", false);
        tumblrShare = preferences.getBoolean("SHARE_POST_ON_TUMBLR", false);
        tumblrBlogName = preferences.getString("TUMBLR_BLOG_NAME", null);
        publicShare = preferences.getBoolean("SHARE_POST_PUBLICLY", false);

        locationPostDisabled = preferences.getBoolean("LOCATION_POST_DISABLED", false);
        locationReactionDisabled = preferences.getBoolean("LOCATION_REACTION_DISABLED", false);
        nsfwVerificationDisabled = preferences.getBoolean("NSFW_VERIFICATION_DISABLED", false);
        nsfwAddedToPicture = preferences.getBoolean("NSFW_ADDED_TO_CAPTURED_PICTURE", false);
        watermarkDisabled = preferences.getBoolean("HIDE_WATERMARK_FROM_EXPORTED_PICTURES_DISABLED", false);
        textsDisabled = preferences.getBoolean("HIDE_TEXTS_FROM_EXPORTED_PICTURES_DISABLED", false);
        folderEnabled = preferences.getBoolean("FOLDER_ENABLED", false);

        followingIdsState = preferences.getLong("FOLLOWING_IDS_STATE", -1);

        saveLocally = preferences.getBoolean("SAVE_LOCALLY", true);
        uploadWhileRoaming = preferences.getBoolean("UPLOAD_WHILE_ROAMING", false);
        nearbyActivated = preferences.getBoolean("NEARBY_ACTIVATED", false);
        autoPlayVideo = preferences.getBoolean("AUTO_PLAY_VIDEO", true);

        // Example: a stored value of 12 stays 12, while a missing key yields -1 and becomes null.
        if (followingIdsState == -1) {
            followingIdsState = null;
        }
    }

    /**
     * Unknown keys and a null key match no case and leave every field unchanged, but listeners are
     * still told, so they receive foreign keys and null as well.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key == null ? "" : key) { // clear() reports a null key (API 30+)
            case "SHARE_POST_ON_FACEBOOK":
                facebookShare = sharedPreferences.getBoolean("SHARE_POST_ON_FACEBOOK", false);
                break;
            case "SHARE_POST_ON_TWITTER":
                twitterShare = sharedPreferences.getBoolean("SHARE_POST_ON_TWITTER", false);
                break;
            case "SHARE_POST_ON_INSTAGRAM":
                instagramShare = sharedPreferences.getBoolean("SHARE_POST_ON_INSTAGRAM", false);
                break;
            case "SHARE_POST_ON_TUMBLR":
                tumblrShare = sharedPreferences.getBoolean("SHARE_POST_ON_TUMBLR", false);
                break;
            case "TUMBLR_BLOG_NAME":
                tumblrBlogName = sharedPreferences.getString("TUMBLR_BLOG_NAME", null);
                break;
            case "SHARE_POST_PUBLICLY":
                publicShare = sharedPreferences.getBoolean("SHARE_POST_PUBLICLY", false);
                break;
            case "LOCATION_POST_DISABLED":
                locationPostDisabled = sharedPreferences.getBoolean("LOCATION_POST_DISABLED", false);
                break;
            case "LOCATION_REACTION_DISABLED":
                locationReactionDisabled = sharedPreferences.getBoolean("LOCATION_REACTION_DISABLED", false);
                break;
            case "NSFW_VERIFICATION_DISABLED":
                nsfwVerificationDisabled = sharedPreferences.getBoolean("NSFW_VERIFICATION_DISABLED", false);
                break;
            case "NSFW_ADDED_TO_CAPTURED_PICTURE":
                nsfwAddedToPicture = sharedPreferences.getBoolean("NSFW_ADDED_TO_CAPTURED_PICTURE", false);
                break;
            case "FOLDER_ENABLED":
                folderEnabled = sharedPreferences.getBoolean("FOLDER_ENABLED", false);
                break;
            case "HIDE_WATERMARK_FROM_EXPORTED_PICTURES_DISABLED":
                watermarkDisabled = sharedPreferences.getBoolean("HIDE_WATERMARK_FROM_EXPORTED_PICTURES_DISABLED", false);
                break;
            case "HIDE_TEXTS_FROM_EXPORTED_PICTURES_DISABLED":
                textsDisabled = sharedPreferences.getBoolean("HIDE_TEXTS_FROM_EXPORTED_PICTURES_DISABLED", false);
                break;
            case "FOLLOWING_IDS_STATE":
                followingIdsState = sharedPreferences.getLong("FOLLOWING_IDS_STATE", -1);
                if (followingIdsState == -1) {
                    followingIdsState = null;
                }
                break;
            case "SAVE_LOCALLY":
                saveLocally = sharedPreferences.getBoolean("SAVE_LOCALLY", true);
                break;
            case "UPLOAD_WHILE_ROAMING":
                uploadWhileRoaming = sharedPreferences.getBoolean("UPLOAD_WHILE_ROAMING", false);
                break;
            case "NEARBY_ACTIVATED":
                nearbyActivated = sharedPreferences.getBoolean("NEARBY_ACTIVATED", false);
                break;
            case "AUTO_PLAY_VIDEO":
                autoPlayVideo = sharedPreferences.getBoolean("AUTO_PLAY_VIDEO", true);
                break;
        }

        // Listeners run after the field update, so a listener that calls the getter for the
        // reported key sees the new value.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPreferenceKeyChanged(key);
        }
    }

    public void addListener(ShareSettingsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ShareSettingsListener listener) {
        listeners.remove(listener);
    }

    public void setFacebookShare(boolean facebookShare) {
        // When the value differs, apply() also triggers onSharedPreferenceChanged, which re-reads
        // the key and notifies listeners. The direct assignment keeps the field right whenever
        // that callback runs.
        preferences.edit().putBoolean("SHARE_POST_ON_FACEBOOK", facebookShare).apply();
        this.facebookShare = facebookShare;
    }

    public void setTwitterShare(boolean twitterShare) {
        preferences.edit().putBoolean("SHARE_POST_ON_TWITTER", twitterShare).apply();
        this.twitterShare = twitterShare;
    }

    public void setTumblrShare(boolean tumblrShare) {
        preferences.edit().putBoolean("SHARE_POST_ON_TUMBLR", tumblrShare).apply();
        this.tumblrShare = tumblrShare;
    }

    public void setTumblrBlogName(String tumblrBlogName) {
        // Passing null to putString removes the key, after which the callback and later loads read
        // null again.
        preferences.edit().putString("TUMBLR_BLOG_NAME", tumblrBlogName).apply();
        this.tumblrBlogName = tumblrBlogName;
    }

    public String getTumblrBlogName() {
        return tumblrBlogName;
    }

    public void setInstagramShare(boolean instagramShare) {
        preferences.edit().putBoolean("SHARE_POST_ON_INSTAGRAM", instagramShare).apply();
        this.instagramShare = instagramShare;
    }

    public void setPublicShare(boolean publicShare) {
        preferences.edit().putBoolean("SHARE_POST_PUBLICLY", publicShare).apply();
        this.publicShare = publicShare;
    }

    public void setLocationPostDisabled(boolean locationPostDisabled) {
        preferences.edit().putBoolean("LOCATION_POST_DISABLED", locationPostDisabled).apply();
        this.locationPostDisabled = locationPostDisabled;
    }

    /**
     * A value of -1 is stored as -1 and the field becomes null at once, as in loadPreferences.
     */
    public void setFollowingIdsState(long followingIdsState) {
        preferences.edit().putLong("FOLLOWING_IDS_STATE", followingIdsState).apply();
        this.followingIdsState = followingIdsState == -1 ? null : followingIdsState;
    }

    public void setNsfwAddedToPicture(boolean nsfwAddedToPicture) {
        preferences.edit().putBoolean("NSFW_ADDED_TO_CAPTURED_PICTURE", nsfwAddedToPicture).apply();
        this.nsfwAddedToPicture = nsfwAddedToPicture;
    }

    public void setSaveLocally(boolean saveLocally) {
        preferences.edit().putBoolean("SAVE_LOCALLY", saveLocally).apply();
        this.saveLocally = saveLocally;
    }

    public void setNearbyActivated(boolean nearbyActivated) {
        preferences.edit().putBoolean("NEARBY_ACTIVATED", nearbyActivated).apply();
        this.nearbyActivated = nearbyActivated;
    }

    public boolean getFacebookShare() {
        return facebookShare;
    }

    public boolean getLocationPostDisabled() {
        return locationPostDisabled;
    }

    public boolean getTwitterShare() {
        return twitterShare;
    }

    public boolean getTumblrShare() {
        return tumblrShare;
    }

    public boolean getInstagramShare() {
        return instagramShare;
    }

    public boolean getPublicShare() {
        return publicShare;
    }

    public boolean getSaveLocally() {
        return saveLocally;
    }

    public boolean getUploadWhileRoaming() {
        return uploadWhileRoaming;
    }

    public boolean getNearbyActivated() {
        return nearbyActivated;
    }

    public Long getFollowingIdsState() {
        return followingIdsState;
    }

    public boolean getNsfwVerificationDisabled() {
        return nsfwVerificationDisabled;
    }

    public boolean getNsfwAddedToPicture() {
        return nsfwAddedToPicture;
    }

    public boolean getWatermarkDisabled() {
        return watermarkDisabled;
    }

    public boolean getTextsDisabled() {
        return textsDisabled;
    }

    public boolean isNeverEnabled() {
        return false;
    }

    public boolean getAutoPlayVideo() {
        return autoPlayVideo;
    }

    /**
     * clear() drops every key in the default preferences file, including FeedToggleManager's
     * COMBOFEED_TOGGLE keys, since both classes read the same file. The reload that follows reads
     * defaults at once because apply() updates memory synchronously.
     */
    public void resetPreferences() {
        preferences.edit().clear().apply();
        loadPreferences();
    }

    public interface ShareSettingsListener {
        /**
         * key can be null, for example after resetPreferences on newer platforms, or a key this
         * class does not cache.
         */
        void onPreferenceKeyChanged(String key);
    }
}

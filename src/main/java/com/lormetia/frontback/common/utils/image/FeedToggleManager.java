/*
 * Keeps eight on/off combo-feed flags in the default SharedPreferences and translates them into
 * feed names for FeedToggleListeners. setDefaultFeedToggles seeds missing keys, toggleFeed flips
 * one key and sends a tracker event, and notifyListeners recomputes both lists and pushes them to
 * every registered listener. Toggling notifies no one by itself, so callers must call
 * notifyListeners afterwards for listeners to see the change.
 */
package com.lormetia.frontback.common.utils.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lormetia.frontback.common.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class FeedToggleManager {

    private final Analytics tracker;
    private final SharedPreferences preferences;
    /**
     * A plain list notified in insertion order; a listener added twice receives each update twice.
     */
    private final List<FeedToggleListener> listeners = new ArrayList<>();

    public FeedToggleManager(Context context, Analytics tracker) {
        this.tracker = tracker;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Existing values are kept, so a user's choice survives repeated calls. Only absent keys get
     * defaults: all true except COMBOFEED_TOGGLE_MY_LIKES, and all are written by a single
     * apply().
     */
    public void setDefaultFeedToggles() {
        final SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains("COMBOFEED_TOGGLE_MY_POSTS")) {
            editor.putBoolean("COMBOFEED_TOGGLE_MY_POSTS", true);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_MY_FRIENDS")) {
            editor.putBoolean("COMBOFEED_TOGGLE_MY_FRIENDS", true);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_LIKED_BY_FRIENDS")) {
            editor.putBoolean("COMBOFEED_TOGGLE_LIKED_BY_FRIENDS", true);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_REACTED_BY_FRIENDS")) {
            editor.putBoolean("COMBOFEED_TOGGLE_REACTED_BY_FRIENDS", true);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_MY_LIKES")) {
            editor.putBoolean("COMBOFEED_TOGGLE_MY_LIKES", false);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_MY_REACTIONS")) {
            editor.putBoolean("COMBOFEED_TOGGLE_MY_REACTIONS", true);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_WORLD")) {
            editor.putBoolean("COMBOFEED_TOGGLE_WORLD", true);
        }
        if (!preferences.contains("COMBOFEED_TOGGLE_STAFF_PICKS")) {
            editor.putBoolean("COMBOFEED_TOGGLE_STAFF_PICKS", true);
        }
        editor.apply();
    }

    /**
     * Takes the raw preference key such as COMBOFEED_TOGGLE_WORLD, not a feed name like
     * world_feed. A key never written reads as disabled.
     */
    public boolean isFeedEnabled(final String feedKey) {
        return preferences.getBoolean(feedKey, false);
    }

    public boolean toggleFeed(final String feedKey) {
        // Example: with COMBOFEED_TOGGLE_WORLD unset, isFeedEnabled gives false, so the toggle
        // stores true and returns true.
        final boolean enabled = !isFeedEnabled(feedKey);
        setFeedEnabled(feedKey, enabled);
        return enabled;
    }

    public List<String> getEnabledFeeds() {
        List<String> enabledFeeds = new ArrayList<>();
        // Absent keys count as off here but as on in getDisabledFeeds, so before
        // setDefaultFeedToggles an unwritten feed appears in neither list.
        if (preferences.getBoolean("COMBOFEED_TOGGLE_MY_POSTS", false)) {
            enabledFeeds.add("post_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_MY_LIKES", false)) {
            enabledFeeds.add("like_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_MY_REACTIONS", false)) {
            enabledFeeds.add("reaction_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_MY_FRIENDS", false)) {
            enabledFeeds.add("friends_posts_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_LIKED_BY_FRIENDS", false)) {
            enabledFeeds.add("friends_likes_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_REACTED_BY_FRIENDS", false)) {
            enabledFeeds.add("friends_reactions_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_WORLD", false)) {
            enabledFeeds.add("world_feed");
        }
        if (preferences.getBoolean("COMBOFEED_TOGGLE_STAFF_PICKS", false)) {
            enabledFeeds.add("staffpicks_feed");
        }
        return enabledFeeds;
    }

    public List<String> getDisabledFeeds() {
        List<String> disabledFeeds = new ArrayList<>();
        // Disabled feeds are listed in a different order, with like_feed and reaction_feed after
        // the three friends feeds.
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_MY_POSTS", true)) {
            disabledFeeds.add("post_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_MY_FRIENDS", true)) {
            disabledFeeds.add("friends_posts_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_LIKED_BY_FRIENDS", true)) {
            disabledFeeds.add("friends_likes_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_REACTED_BY_FRIENDS", true)) {
            disabledFeeds.add("friends_reactions_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_MY_LIKES", true)) {
            disabledFeeds.add("like_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_MY_REACTIONS", true)) {
            disabledFeeds.add("reaction_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_WORLD", true)) {
            disabledFeeds.add("world_feed");
        }
        if (!preferences.getBoolean("COMBOFEED_TOGGLE_STAFF_PICKS", true)) {
            disabledFeeds.add("staffpicks_feed");
        }
        return disabledFeeds;
    }

    private void setFeedEnabled(final String feedKey, final boolean enabled) {
        // apply() updates the in-memory value at once and writes to disk later, so a
        // getEnabledFeeds call right after already sees the change. The tracker event is sent on
        // every toggle, on or off.
        preferences.edit().putBoolean(feedKey, enabled).apply();
        tracker.track(502);
    }

    public void notifyListeners() {
        // Both lists are built once and the same instances go to every listener, so a listener
        // that modifies them changes what later listeners receive.
        final List<String> enabledFeeds = getEnabledFeeds();
        final List<String> disabledFeeds = getDisabledFeeds();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onFeedsChanged(enabledFeeds, disabledFeeds);
        }
    }

    public void addListener(FeedToggleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FeedToggleListener listener) {
        listeners.remove(listener);
    }

    public interface FeedToggleListener {
        void onFeedsChanged(List<String> enabledFeeds, List<String> disabledFeeds);
    }
}

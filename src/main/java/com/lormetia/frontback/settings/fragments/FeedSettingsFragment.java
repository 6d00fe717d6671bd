/*
 * Shows eight feed switches from R.xml.feed_preferences and keeps them in step with an injected
 * FeedToggleManager. Once the view exists, onViewCreated finds each switch by key. It then
 * attaches a listener that passes that key to the store's toggleFeed. Finally it sets each
 * switch's checked state from the store. On back, canGoBack removes stored COMBO feed posts,
 * notifies the store's listeners and always lets the user leave.
 */
package com.lormetia.frontback.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.settings.SettingsActivity;

import javax.inject.Inject;

/**
 * canGoBack is the BackPressHandler hook; here it never blocks leaving and only refreshes combo
 * feed data first.
 */
public class FeedSettingsFragment extends PreferenceFragmentCompat implements SettingsActivity.BackPressHandler {

    @Inject
    FeedToggleManager preferenceStore;

    @Inject
    FeedPostStore feedPostStore;

    /**
     * The eight switch fields stay null until bindPreferences runs from onViewCreated; every
     * method touching them assumes that has happened.
     */
    private SwitchPreferenceCompat worldToggle;

    private SwitchPreferenceCompat myPostsToggle;

    private SwitchPreferenceCompat myLikesToggle;

    private SwitchPreferenceCompat myReactionsToggle;

    private SwitchPreferenceCompat myFriendsToggle;

    private SwitchPreferenceCompat likedByFriendsToggle;

    private SwitchPreferenceCompat reactedByFriendsToggle;

    private SwitchPreferenceCompat staffPicksToggle;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.feed_preferences);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title is set on the host activity at attach time, before any view exists.
        getActivity().setTitle(R.string.menu_my_newsfeed_edit_mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so preferenceStore and feedPostStore are
        // ready before onViewCreated and canGoBack read them.
        Injector.getUserComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the switches must be found before listeners or states are set on them, or
        // those calls fail on null fields.
        bindPreferences();
        attachChangeListeners();
        // Loading states after the listeners are attached is harmless, because setChecked does not
        // call a preference's change listener; only user clicks reach saveSetting.
        attachSummaryProviders();
    }

    private void bindPreferences() {
        // Each key must match a SwitchPreferenceCompat in R.xml.feed_preferences. A missing key
        // leaves the field null and fails in attachChangeListeners, and another preference type
        // fails this cast.
        myPostsToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_MY_POSTS");
        myLikesToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_MY_LIKES");
        myReactionsToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_MY_REACTIONS");
        myFriendsToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_MY_FRIENDS");
        likedByFriendsToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_LIKED_BY_FRIENDS");
        reactedByFriendsToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_REACTED_BY_FRIENDS");
        staffPicksToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_STAFF_PICKS");
        worldToggle = (SwitchPreferenceCompat) findPreference("COMBOFEED_TOGGLE_WORLD");
    }

    private void attachChangeListeners() {
        // Every listener ignores newValue and passes only the switch's key, so the store flips
        // that feed itself; the eight blocks differ only in the switch they attach to.
        myPostsToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        myLikesToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        myReactionsToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        myFriendsToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        likedByFriendsToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        reactedByFriendsToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        staffPicksToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
        worldToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return saveSetting(preference.getKey());
            }
        });
    }

    private void attachSummaryProviders() {
        // Each switch shows the store's current state for its own key, so earlier toggles show
        // again whenever the view is recreated.
        myPostsToggle.setChecked(preferenceStore.isFeedEnabled(myPostsToggle.getKey()));
        myLikesToggle.setChecked(preferenceStore.isFeedEnabled(myLikesToggle.getKey()));
        myReactionsToggle.setChecked(preferenceStore.isFeedEnabled(myReactionsToggle.getKey()));
        myFriendsToggle.setChecked(preferenceStore.isFeedEnabled(myFriendsToggle.getKey()));
        likedByFriendsToggle.setChecked(preferenceStore.isFeedEnabled(likedByFriendsToggle.getKey()));
        reactedByFriendsToggle.setChecked(preferenceStore.isFeedEnabled(reactedByFriendsToggle.getKey()));
        staffPicksToggle.setChecked(preferenceStore.isFeedEnabled(staffPicksToggle.getKey()));
        worldToggle.setChecked(preferenceStore.isFeedEnabled(worldToggle.getKey()));
    }

    /*
     * Every switch saves its own feed type, so each change step below is the same call; used by
     * the FeedPreferenceChangeHandler* helper classes of this package.
     */

    static boolean onFeedPreferenceChange(FeedSettingsFragment f, Preference preference, Object newValue) {
        // Only the preference's key is used, as in the inline listeners; f must already have its
        // store injected.
        return f.saveSetting(preference.getKey());
    }

    static boolean onFeedPreferenceChangeTwo(FeedSettingsFragment f, Preference preference, Object newValue) {
        return f.saveSetting(preference.getKey());
    }

    static boolean onFeedPreferenceChangeThree(FeedSettingsFragment f, Preference preference, Object newValue) {
        return f.saveSetting(preference.getKey());
    }

    static boolean onFeedPreferenceChangeFour(FeedSettingsFragment f, Preference preference, Object newValue) {
        return f.saveSetting(preference.getKey());
    }

    static boolean onFeedPreferenceChangeFive(FeedSettingsFragment f, Preference preference, Object newValue) {
        return f.saveSetting(preference.getKey());
    }

    static boolean onFeedPreferenceChangeSix(FeedSettingsFragment f, Preference preference, Object newValue) {
        return f.saveSetting(preference.getKey());
    }

    static boolean onFeedPreferenceChangeSeven(FeedSettingsFragment f, Preference preference, Object newValue) {
        return f.saveSetting(preference.getKey());
    }

    /**
     * Returns true for every key, so the framework always accepts the change and the switch shows
     * its new state; the store learns only which key changed.
     */
    boolean saveSetting(String feedType) {
        preferenceStore.toggleFeed(feedType);
        return true;
    }

    @Override
    public boolean canGoBack() {
        // Runs on every back press, whether or not a switch changed: stored COMBO feed posts under
        // the key FeedType.COMBO.name() are removed, then listeners are notified.
        feedPostStore.deleteFeedPostsForFeed(FeedType.COMBO, FeedType.COMBO.name());
        preferenceStore.notifyListeners();
        return true;
    }
}

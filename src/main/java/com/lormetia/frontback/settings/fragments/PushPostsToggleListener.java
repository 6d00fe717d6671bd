package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onReviewClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PushPostsToggleListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PushPostsToggleListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PushPostsToggleListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onReviewClick(screen, preference);
    }
}

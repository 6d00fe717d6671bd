package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onResetCacheClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PushFriendsToggleListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PushFriendsToggleListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PushFriendsToggleListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onResetCacheClick(screen, preference);
    }
}

package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onClearRecentSearchClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PushReactionsToggleListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PushReactionsToggleListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PushReactionsToggleListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onClearRecentSearchClick(screen, preference);
    }
}

package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onTwitterFollowClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class UnsavedDiscardListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private UnsavedDiscardListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new UnsavedDiscardListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onTwitterFollowClick(screen, preference);
    }
}

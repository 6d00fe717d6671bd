package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onDeleteAccountClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PushLikesToggleListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PushLikesToggleListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PushLikesToggleListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onDeleteAccountClick(screen, preference);
    }
}

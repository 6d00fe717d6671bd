package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onFeedbackClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PreferenceChangeListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PreferenceChangeListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PreferenceChangeListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onFeedbackClick(screen, preference);
    }
}

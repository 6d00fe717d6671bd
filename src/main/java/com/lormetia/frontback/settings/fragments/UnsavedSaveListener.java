package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onTermsClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class UnsavedSaveListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private UnsavedSaveListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new UnsavedSaveListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onTermsClick(screen, preference);
    }
}

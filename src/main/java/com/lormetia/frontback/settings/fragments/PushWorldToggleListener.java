package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onAutoPlayClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PushWorldToggleListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PushWorldToggleListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PushWorldToggleListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onAutoPlayClick(screen, preference);
    }
}

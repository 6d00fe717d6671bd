package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Forwards clicks to SettingsFragment.onWalkthroughResetClick for the bound fragment; its boolean result is
 * returned as the click's handled flag.
 */
final class PushFollowersToggleListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment screen;

    private PushFollowersToggleListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment screen) {
        return new PushFollowersToggleListener(screen);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.onWalkthroughResetClick(screen, preference);
    }
}

package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onManageBlockedUsersClick. A true result tells the preference
 * framework that the click was handled.
 */
final class PreferenceClickHandlerFive implements Preference.OnPreferenceClickListener
{
    private final SettingsFragment settings;


    private PreferenceClickHandlerFive(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment settings)
    {
        return new PreferenceClickHandlerFive(settings);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        return SettingsFragment.onManageBlockedUsersClick(settings, preference);
    }
}

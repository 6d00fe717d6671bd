package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onHidePostChange. Under the preference API, returning false
 * rejects the new value, so it is not stored.
 */
final class PreferenceChangeHandlerFive implements Preference.OnPreferenceChangeListener
{
    private final SettingsFragment settings;


    private PreferenceChangeHandlerFive(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceChangeListener create(SettingsFragment settings)
    {
        return new PreferenceChangeHandlerFive(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return SettingsFragment.onHidePostChange(settings, preference, o);
    }
}

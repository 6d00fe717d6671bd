package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onNsfwVerificationChange. Under the preference API, returning false
 * rejects the new value, so it is not stored.
 */
final class PreferenceChangeHandlerOne implements Preference.OnPreferenceChangeListener
{
    private final SettingsFragment settings;


    private PreferenceChangeHandlerOne(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceChangeListener create(SettingsFragment settings)
    {
        return new PreferenceChangeHandlerOne(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return SettingsFragment.onNsfwVerificationChange(settings, preference, o);
    }
}

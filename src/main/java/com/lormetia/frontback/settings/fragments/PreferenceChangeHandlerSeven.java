package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onGroupSharePolicyChange. Under the preference API, returning false
 * rejects the new value, so it is not stored.
 */
final class PreferenceChangeHandlerSeven implements Preference.OnPreferenceChangeListener
{
    private final SettingsFragment settings;


    private PreferenceChangeHandlerSeven(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceChangeListener create(SettingsFragment settings)
    {
        return new PreferenceChangeHandlerSeven(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return SettingsFragment.onGroupSharePolicyChange(settings, preference, o);
    }
}

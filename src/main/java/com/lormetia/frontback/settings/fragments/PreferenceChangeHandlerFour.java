package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onEmailSubscriptionChange. Under the preference API,
 * returning false rejects the new value, so it is not stored.
 */
final class PreferenceChangeHandlerFour implements Preference.OnPreferenceChangeListener
{
    private final SettingsFragment settings;


    private PreferenceChangeHandlerFour(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceChangeListener create(SettingsFragment settings)
    {
        return new PreferenceChangeHandlerFour(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return SettingsFragment.onEmailSubscriptionChange(settings, preference, o);
    }
}

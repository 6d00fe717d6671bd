package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onReactionsOnlyFromFollowingChange. Under the preference API,
 * returning false rejects the new value, so it is not stored.
 */
final class PreferenceChangeHandlerThree implements Preference.OnPreferenceChangeListener
{
    private final SettingsFragment settings;


    private PreferenceChangeHandlerThree(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceChangeListener create(SettingsFragment settings)
    {
        return new PreferenceChangeHandlerThree(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return SettingsFragment.onReactionsOnlyFromFollowingChange(settings, preference, o);
    }
}

package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to PushSettingsFragment.onPostToggleChange. Under the preference API, returning
 * false rejects the new value, so it is not stored.
 */
final class PushPreferenceChangeHandler implements Preference.OnPreferenceChangeListener
{
    private final PushSettingsFragment fragment;


    private PushPreferenceChangeHandler(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(PushSettingsFragment fragment)
    {
        return new PushPreferenceChangeHandler(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return PushSettingsFragment.onPostToggleChange(fragment, preference, o);
    }
}

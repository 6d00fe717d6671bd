package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to PushSettingsFragment.onFollowerToggleChange. Under the preference API, returning
 * false rejects the new value, so it is not stored.
 */
final class PushPreferenceChangeHandlerTwo implements Preference.OnPreferenceChangeListener
{
    private final PushSettingsFragment fragment;


    private PushPreferenceChangeHandlerTwo(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(PushSettingsFragment fragment)
    {
        return new PushPreferenceChangeHandlerTwo(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return PushSettingsFragment.onFollowerToggleChange(fragment, preference, o);
    }
}

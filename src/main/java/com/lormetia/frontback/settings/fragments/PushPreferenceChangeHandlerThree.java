package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to PushSettingsFragment.onLikeToggleChange. Under the preference API,
 * returning false rejects the new value, so it is not stored.
 */
final class PushPreferenceChangeHandlerThree implements Preference.OnPreferenceChangeListener
{
    private final PushSettingsFragment fragment;


    private PushPreferenceChangeHandlerThree(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(PushSettingsFragment fragment)
    {
        return new PushPreferenceChangeHandlerThree(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return PushSettingsFragment.onLikeToggleChange(fragment, preference, o);
    }
}

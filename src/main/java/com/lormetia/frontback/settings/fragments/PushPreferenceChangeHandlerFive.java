package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to PushSettingsFragment.onReactionAfterMeToggleChange. Under the preference API,
 * returning false rejects the new value, so it is not stored.
 */
final class PushPreferenceChangeHandlerFive implements Preference.OnPreferenceChangeListener
{
    private final PushSettingsFragment fragment;


    private PushPreferenceChangeHandlerFive(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(PushSettingsFragment fragment)
    {
        return new PushPreferenceChangeHandlerFive(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return PushSettingsFragment.onReactionAfterMeToggleChange(fragment, preference, o);
    }
}

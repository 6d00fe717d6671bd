package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to PushSettingsFragment.onReactionToggleChange. Under the preference API,
 * returning false rejects the new value, so it is not stored.
 */
final class PushPreferenceChangeHandlerFour implements Preference.OnPreferenceChangeListener
{
    private final PushSettingsFragment fragment;


    private PushPreferenceChangeHandlerFour(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(PushSettingsFragment fragment)
    {
        return new PushPreferenceChangeHandlerFour(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return PushSettingsFragment.onReactionToggleChange(fragment, preference, o);
    }
}

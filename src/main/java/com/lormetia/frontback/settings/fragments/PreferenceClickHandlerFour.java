package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onEditModeClick. A true result tells the preference
 * framework that the click was handled.
 */
final class PreferenceClickHandlerFour implements Preference.OnPreferenceClickListener
{
    private final SettingsFragment settings;


    private PreferenceClickHandlerFour(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment settings)
    {
        return new PreferenceClickHandlerFour(settings);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        return SettingsFragment.onEditModeClick(settings, preference);
    }
}

package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onFacebookClick. A true result tells the preference framework
 * that the click was handled.
 */
final class PreferenceClickHandlerOne implements Preference.OnPreferenceClickListener
{
    private final SettingsFragment settings;


    private PreferenceClickHandlerOne(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment settings)
    {
        return new PreferenceClickHandlerOne(settings);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        return SettingsFragment.onFacebookClick(settings, preference);
    }
}

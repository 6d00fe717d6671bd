package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onLogoutClick. A true result tells the preference framework
 * that the click was handled.
 */
final class PreferenceClickHandlerSix implements Preference.OnPreferenceClickListener
{
    private final SettingsFragment settings;


    private PreferenceClickHandlerSix(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment settings)
    {
        return new PreferenceClickHandlerSix(settings);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        return SettingsFragment.onLogoutClick(settings, preference);
    }
}

package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

/**
 * Delegates to SettingsFragment.onPushNotificationsClick. A true result tells the preference
 * framework that the click was handled.
 */
final class PreferenceClickHandlerThree implements Preference.OnPreferenceClickListener
{
    private final SettingsFragment settings;


    private PreferenceClickHandlerThree(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static Preference.OnPreferenceClickListener create(SettingsFragment settings)
    {
        return new PreferenceClickHandlerThree(settings);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        return SettingsFragment.onPushNotificationsClick(settings, preference);
    }
}

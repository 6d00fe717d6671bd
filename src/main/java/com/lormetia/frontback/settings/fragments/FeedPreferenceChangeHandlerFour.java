/*
 * Bridges a preference change listener to the static
 * FeedSettingsFragment.onFeedPreferenceChangeFour, passing the fragment, preference and proposed
 * value; the boolean it returns decides whether the preference framework keeps the value.
 */
package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

final class FeedPreferenceChangeHandlerFour implements Preference.OnPreferenceChangeListener
{
    private final FeedSettingsFragment fragment;


    private FeedPreferenceChangeHandlerFour(FeedSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(FeedSettingsFragment fragment)
    {
        return new FeedPreferenceChangeHandlerFour(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return FeedSettingsFragment.onFeedPreferenceChangeFour(fragment, preference, o);
    }
}

/*
 * Bridges a preference change listener to the static
 * FeedSettingsFragment.onFeedPreferenceChangeFive, passing the fragment, preference and proposed
 * value; the boolean it returns decides whether the preference framework keeps the value.
 */
package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

final class FeedPreferenceChangeHandlerFive implements Preference.OnPreferenceChangeListener
{
    private final FeedSettingsFragment fragment;


    private FeedPreferenceChangeHandlerFive(FeedSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(FeedSettingsFragment fragment)
    {
        return new FeedPreferenceChangeHandlerFive(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return FeedSettingsFragment.onFeedPreferenceChangeFive(fragment, preference, o);
    }
}

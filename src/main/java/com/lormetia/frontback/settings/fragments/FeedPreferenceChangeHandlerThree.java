/*
 * Bridges a preference change listener to the static
 * FeedSettingsFragment.onFeedPreferenceChangeThree, passing the fragment, preference and proposed
 * value; the boolean it returns decides whether the preference framework keeps the value.
 */
package com.lormetia.frontback.settings.fragments;

import android.support.v7.preference.Preference;

final class FeedPreferenceChangeHandlerThree implements Preference.OnPreferenceChangeListener
{
    private final FeedSettingsFragment fragment;


    private FeedPreferenceChangeHandlerThree(FeedSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static Preference.OnPreferenceChangeListener create(FeedSettingsFragment fragment)
    {
        return new FeedPreferenceChangeHandlerThree(fragment);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o)
    {
        return FeedSettingsFragment.onFeedPreferenceChangeThree(fragment, preference, o);
    }
}

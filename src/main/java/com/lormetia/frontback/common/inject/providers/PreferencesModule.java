/*
 * Builds the preference objects. It makes a ShareSettings from a Context, a PreferencesCleaner
 * from a Context and that ShareSettings, and four named SharedPreferences stores fetched from the
 * cleaner. A named store can only be returned once a cleaner exists to fetch it from.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

public class PreferencesModule {
    public ShareSettings createStorageHelper(Context context) {
        return new ShareSettings(context);
    }

    /**
     * The four store methods differ only in the name string handed to getPreferences.
     */
    public SharedPreferences actionsPreferences(PreferencesCleaner preferencesCleaner) {
        return preferencesCleaner.getPreferences("ACTIONS");
    }

    public SharedPreferences ratingPreferences(PreferencesCleaner preferencesCleaner) {
        return preferencesCleaner.getPreferences("RATING");
    }

    public SharedPreferences notificationsPreferences(PreferencesCleaner preferencesCleaner) {
        return preferencesCleaner.getPreferences("NOTIFICATIONS");
    }

    public SharedPreferences tipsPreferences(PreferencesCleaner preferencesCleaner) {
        return preferencesCleaner.getPreferences("TIPS");
    }

    /**
     * This method is package-private, unlike the others, so only code in this package, such as
     * SettingsManagerFactory, can call it.
     */
    PreferencesCleaner createSettingsStore(Context context, ShareSettings shareSettings) {
        return new PreferencesCleaner(context, shareSettings);
    }
}

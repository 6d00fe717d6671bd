/*
 * Wipes the app's named preference files and the share settings. AccountController calls it during
 * logout.
 */
package com.lormetia.frontback.settings.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.common.utils.image.ShareSettings;

/**
 * Utility class to remove app preferences.
 */
public class PreferencesCleaner {

    /**
     * Only these eleven files are cleared. A preference file left off this list survives logout.
     */
    private static final String[] preferenceNames = new String[]{
        "FEED_VIEW_MODE_PREFS",
        "TARGET_PREFERENCES",
        "LENS_PREFERENCES",
        "CurrentUserUtils",
        "GROUPS",
        "NAVIGATION",
        "DELETION_TOKEN",
        "ACTIONS",
        "RATING",
        "NOTIFICATIONS",
        "TIPS"
    };

    private Context context;
    private ShareSettings shareSettings;

    public PreferencesCleaner(Context context, ShareSettings shareSettings) {
        this.context = context;
        this.shareSettings = shareSettings;
    }

    /**
     * Opens the file in private mode. A name that has no file yet yields an empty preferences
     * object.
     */
    public SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Clears each file asynchronously through apply(), then lets the ShareSettings reset
     * its own preferences.
     */
    public void clearAll() {
        for (String name : preferenceNames) {
            getPreferences(name).edit().clear().apply();
        }

        shareSettings.resetPreferences();
    }

}

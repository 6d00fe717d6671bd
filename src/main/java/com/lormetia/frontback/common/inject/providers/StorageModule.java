package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

/**
 * The session: the "CurrentUserUtils" preferences it is kept in (wiped on logout by
 * PreferencesCleaner) and the CurrentUserManager over them.
 */
public class StorageModule {

  public SharedPreferences provideDefaultPreferences(PreferencesCleaner preferencesCleaner) {
    return preferencesCleaner.getPreferences("CurrentUserUtils");
  }

  public CurrentUserManager provideCurrentUserManager(Context context, SharedPreferences preferences, AnalyticsTracker analyticsTracker) {
    return new CurrentUserManager(context, preferences, analyticsTracker);
  }
}

/*
 * Adapts StorageModule's current-user-manager method to a Dagger Factory. get() pulls a Context,
 * SharedPreferences and AnalyticsTracker from their providers, hands them to the module and
 * rejects a null result.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the CurrentUserManager from StorageModule.
 */
public final class CurrentUserManagerFactory implements Factory<CurrentUserManager> {
  private final StorageModule module;
  private final Provider<Context> contextProvider;
  /**
   * Unqualified SharedPreferences, so which preferences file the manager receives depends solely
   * on the provider passed in.
   */
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public CurrentUserManagerFactory(StorageModule module, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Nothing is cached: each call asks all three providers and the module again. Java evaluates the
   * arguments left to right, so a throwing context provider means the other two are never asked.
   */
  @Override
  public CurrentUserManager get() {
    return Preconditions.checkNotNull(module.provideCurrentUserManager(contextProvider.get(), preferencesProvider.get(), analyticsTrackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, but typed as the Factory interface so callers need not depend on this
   * class.
   */
  public static Factory<CurrentUserManager> create(StorageModule module, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CurrentUserManagerFactory(module, contextProvider, preferencesProvider, analyticsTrackerProvider);
  }
}

/*
 * A Dagger members injector that sets FiltersPaneFragment's analytics and activityManager fields
 * from their providers on each injectMembers call.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.app.ActivityManager;

import com.lormetia.frontback.common.analytics.Analytics;

public final class FiltersPaneFragment_MembersInjector implements dagger.MembersInjector<FiltersPaneFragment> {
  private final javax.inject.Provider<Analytics> analyticsProvider;

  private final javax.inject.Provider<ActivityManager> activityManagerProvider;

  public FiltersPaneFragment_MembersInjector(javax.inject.Provider<Analytics> analyticsProvider, javax.inject.Provider<ActivityManager> activityManagerProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException inside injectMembers.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert activityManagerProvider != null;
    this.activityManagerProvider = activityManagerProvider;
  }

  public static dagger.MembersInjector<FiltersPaneFragment> create(javax.inject.Provider<Analytics> analyticsProvider, javax.inject.Provider<ActivityManager> activityManagerProvider) {
      return new FiltersPaneFragment_MembersInjector(analyticsProvider, activityManagerProvider);
  }

  @Override
  public void injectMembers(FiltersPaneFragment instance) {
    // A null fragment is rejected before either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call may return a new or shared instance, depending on how each provider is
    // scoped.
    instance.analytics = analyticsProvider.get();
    instance.activityManager = activityManagerProvider.get();
  }
}

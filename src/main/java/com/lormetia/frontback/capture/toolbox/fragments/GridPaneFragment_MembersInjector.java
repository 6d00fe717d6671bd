/*
 * A Dagger members injector that sets GridPaneFragment's analytics and activityManager fields from
 * two providers on each injectMembers call.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.app.ActivityManager;

import com.lormetia.frontback.common.analytics.Analytics;

public final class GridPaneFragment_MembersInjector implements dagger.MembersInjector<GridPaneFragment> {
  private final javax.inject.Provider<Analytics> analyticsProvider;

  private final javax.inject.Provider<ActivityManager> activityManagerProvider;

  public GridPaneFragment_MembersInjector(javax.inject.Provider<Analytics> analyticsProvider, javax.inject.Provider<ActivityManager> activityManagerProvider) {
    // The asserts only run with assertions enabled, so in normal runs a null provider surfaces as
    // a NullPointerException at get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert activityManagerProvider != null;
    this.activityManagerProvider = activityManagerProvider;
  }

  public static dagger.MembersInjector<GridPaneFragment> create(javax.inject.Provider<Analytics> analyticsProvider, javax.inject.Provider<ActivityManager> activityManagerProvider) {
      return new GridPaneFragment_MembersInjector(analyticsProvider, activityManagerProvider);
  }

  @Override
  public void injectMembers(GridPaneFragment instance) {
    // A null fragment is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before onViewCreated, where createGridAdapter reads activityManager.
    instance.analytics = analyticsProvider.get();
    instance.activityManager = activityManagerProvider.get();
  }
}

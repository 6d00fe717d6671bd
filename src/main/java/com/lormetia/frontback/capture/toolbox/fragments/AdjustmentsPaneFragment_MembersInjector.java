package com.lormetia.frontback.capture.toolbox.fragments;

import com.lormetia.frontback.common.analytics.Analytics;

/**
 * Sets only analytics. The adapter is created in setupRecyclerView and is not injected.
 */
public final class AdjustmentsPaneFragment_MembersInjector implements b.a_2<AdjustmentsPaneFragment> {
  private final javax.inject.Provider<Analytics> analyticsProvider;

  public AdjustmentsPaneFragment_MembersInjector(javax.inject.Provider<Analytics> analyticsProvider) {
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static b.a_2<AdjustmentsPaneFragment> create(javax.inject.Provider<Analytics> analyticsProvider) {
      return new AdjustmentsPaneFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AdjustmentsPaneFragment instance) {
    // A null target fails here with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }
}

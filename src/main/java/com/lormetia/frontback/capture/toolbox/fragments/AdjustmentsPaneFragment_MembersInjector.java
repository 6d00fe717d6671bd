/*
 * A Dagger members injector that fills the fragment's analytics field from a provider each time
 * injectMembers runs.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import com.lormetia.frontback.common.analytics.Analytics;

public final class AdjustmentsPaneFragment_MembersInjector implements dagger.MembersInjector<AdjustmentsPaneFragment> {
  private final javax.inject.Provider<Analytics> analyticsProvider;

  public AdjustmentsPaneFragment_MembersInjector(javax.inject.Provider<Analytics> analyticsProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static dagger.MembersInjector<AdjustmentsPaneFragment> create(javax.inject.Provider<Analytics> analyticsProvider) {
      return new AdjustmentsPaneFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AdjustmentsPaneFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether fragments share one Analytics depends on the
    // provider's scope.
    instance.analytics = analyticsProvider.get();
  }
}

/*
 * Fills ToolboxView's package-private analytics field from a Dagger provider whenever
 * injectMembers is called.
 */
package com.lormetia.frontback.capture.toolbox.views;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.lormetia.frontback.common.analytics.Analytics;

public final class ToolboxView_MembersInjector implements MembersInjector<ToolboxView> {
  private final Provider<Analytics> provider;

  public ToolboxView_MembersInjector(Provider<Analytics> analyticsProvider) {
    // The assert is checked only when the runtime has assertions enabled.
    assert analyticsProvider != null;
    this.provider = analyticsProvider;
  }

  public static MembersInjector<ToolboxView> create(Provider<Analytics> analyticsProvider) {
    return new ToolboxView_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(ToolboxView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether the same Analytics comes back depends on the
    // provider's scope.
    instance.analytics = provider.get();
  }

}

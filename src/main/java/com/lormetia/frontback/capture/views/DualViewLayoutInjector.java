/*
 * Dagger members injector that sets the analytics field of DualViewLayout.LayoutInjector from an
 * Analytics provider, asking the provider again on every injectMembers call.
 */
package com.lormetia.frontback.capture.views;

import dagger.MembersInjector;

import com.lormetia.frontback.common.analytics.Analytics;

import javax.inject.Provider;

public final class DualViewLayoutInjector implements MembersInjector<DualViewLayout.LayoutInjector> {
  private final Provider<Analytics> trackerProvider;

  public DualViewLayoutInjector(Provider<Analytics> trackerProvider) {  
    // The assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails only later, when injectMembers calls get on it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;  
  }

  @Override
  public void injectMembers(DualViewLayout.LayoutInjector instance) {  
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    instance.analytics = trackerProvider.get();  
  }

  public static MembersInjector<DualViewLayout.LayoutInjector> create(Provider<Analytics> trackerProvider) {  
    return new DualViewLayoutInjector(trackerProvider);
  }
}

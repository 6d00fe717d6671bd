/*
 * Dagger members injector for CameraSingleViewImpl.ImageManagerHolder. It keeps the Analytics
 * provider given to create and reads from it again on each injectMembers call, so the provider
 * decides whether holders share one instance.
 */
package com.lormetia.frontback.reactions.views;

import dagger.MembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import javax.inject.Provider;

/**
 * Sets analytics on an ImageManagerHolder to an Analytics taken from the provider on every
 * injection.
 */
public final class CameraViewMembersInjector 
    implements MembersInjector<CameraSingleViewImpl.ImageManagerHolder> {
  private final Provider<Analytics> provider;

  public CameraViewMembersInjector(Provider<Analytics> provider) {  
    // This check only runs when assertions are enabled; otherwise a null provider fails later in
    // injectMembers.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(CameraSingleViewImpl.ImageManagerHolder instance) {  
    // A null holder is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = provider.get();
  }

  public static MembersInjector<CameraSingleViewImpl.ImageManagerHolder> create(
      Provider<Analytics> provider) {  
    return new CameraViewMembersInjector(provider);
  }
}

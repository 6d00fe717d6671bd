package com.lormetia.frontback.capture.views;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CaptureMembersInjector implements MembersInjector<FilteredVideoView> {
  private final Provider<com.google.android.a.j.g.a_2> captureProvider;
  private final Provider<com.google.android.a.d.i> settingsProvider;
  private final Provider<com.google.android.a.i.h> storageProvider;
  private final Provider<com.google.android.a.m> sessionProvider;

  public CaptureMembersInjector(Provider<com.google.android.a.j.g.a_2> captureProvider, Provider<com.google.android.a.d.i> settingsProvider, Provider<com.google.android.a.i.h> storageProvider, Provider<com.google.android.a.m> sessionProvider) {
    assert captureProvider != null;
    this.captureProvider = captureProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<FilteredVideoView> create(Provider<com.google.android.a.j.g.a_2> captureProvider, Provider<com.google.android.a.d.i> settingsProvider, Provider<com.google.android.a.i.h> storageProvider, Provider<com.google.android.a.m> sessionProvider) {
    return new CaptureMembersInjector(captureProvider, settingsProvider, storageProvider, sessionProvider);
  }

  @Override
  public void injectMembers(FilteredVideoView instance) {
    // The null check runs before any field is set, so a null instance leaves nothing
    // half-injected. Each call asks every provider again, so repeated injection takes whatever the
    // providers hand out at that moment. The asserts in the constructor only run when assertions
    // are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bandwidthMeter = captureProvider.get();
    instance.trackSelector = settingsProvider.get();
    instance.loadControl = storageProvider.get();
    instance.playerFactory = sessionProvider.get();
  }
}

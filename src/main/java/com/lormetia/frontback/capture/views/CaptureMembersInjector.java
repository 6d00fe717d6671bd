package com.lormetia.frontback.capture.views;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CaptureMembersInjector implements MembersInjector<FilteredVideoView> {
  private final Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> captureProvider;
  private final Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> settingsProvider;
  private final Provider<com.google.android.exoplayer2.trackselection.TrackSelector> storageProvider;
  private final Provider<com.google.android.exoplayer2.LoadControl> sessionProvider;

  public CaptureMembersInjector(Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> captureProvider, Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> settingsProvider, Provider<com.google.android.exoplayer2.trackselection.TrackSelector> storageProvider, Provider<com.google.android.exoplayer2.LoadControl> sessionProvider) {
    assert captureProvider != null;
    this.captureProvider = captureProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<FilteredVideoView> create(Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> captureProvider, Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> settingsProvider, Provider<com.google.android.exoplayer2.trackselection.TrackSelector> storageProvider, Provider<com.google.android.exoplayer2.LoadControl> sessionProvider) {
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

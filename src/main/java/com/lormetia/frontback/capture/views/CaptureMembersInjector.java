/*
 * Dagger members injector that fills four ExoPlayer dependencies of a FilteredVideoView: a data
 * source factory, an extractors factory, a track selector and a load control. The providers are
 * stored at construction and asked for values only when injectMembers runs, so each injection
 * takes whatever instance each provider yields at that moment.
 */
package com.lormetia.frontback.capture.views;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CaptureMembersInjector implements MembersInjector<FilteredVideoView> {
  private final Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> dataSourceFactoryProvider;
  private final Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider;
  private final Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider;
  private final Provider<com.google.android.exoplayer2.LoadControl> loadControlProvider;

  /**
   * Null providers are rejected here only when Java assertions are enabled; otherwise a null is
   * stored and fails later when injectMembers calls get on it.
   */
  public CaptureMembersInjector(Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> dataSourceFactoryProvider, Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider, Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider, Provider<com.google.android.exoplayer2.LoadControl> loadControlProvider) {
    assert dataSourceFactoryProvider != null;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    assert extractorsFactoryProvider != null;
    this.extractorsFactoryProvider = extractorsFactoryProvider;
    assert trackSelectorProvider != null;
    this.trackSelectorProvider = trackSelectorProvider;
    assert loadControlProvider != null;
    this.loadControlProvider = loadControlProvider;
  }

  public static MembersInjector<FilteredVideoView> create(Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> dataSourceFactoryProvider, Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider, Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider, Provider<com.google.android.exoplayer2.LoadControl> loadControlProvider) {
    return new CaptureMembersInjector(dataSourceFactoryProvider, extractorsFactoryProvider, trackSelectorProvider, loadControlProvider);
  }

  @Override
  public void injectMembers(FilteredVideoView instance) {
    // Checked before any provider is consulted, so a null target never causes provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so on FilteredVideoView they must stay non-private and visible
    // from this package.
    instance.dataSourceFactory = dataSourceFactoryProvider.get();
    instance.extractorsFactory = extractorsFactoryProvider.get();
    instance.trackSelector = trackSelectorProvider.get();
    instance.loadControl = loadControlProvider.get();
  }
}

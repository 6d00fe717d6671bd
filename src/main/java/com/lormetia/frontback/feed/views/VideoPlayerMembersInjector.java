/*
 * A Dagger MembersInjector for VideoPlayer that holds one Provider for each of its five injected
 * fields. injectMembers delegates to injectFields, which rejects a null target and then reads each
 * provider once to assign the matching package-visible field. Whether each call gets a new or a
 * shared object depends on how that provider is bound.
 */
package com.lormetia.frontback.feed.views;

import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.google.android.exoplayer2.LoadControl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoPlayerMembersInjector implements MembersInjector<VideoPlayer> {
    private final Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> dataSourceFactoryProvider;

    private final Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider;

    private final Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider;

    private final Provider<LoadControl> loadControlProvider;

    private final Provider<ShareSettings> shareSettingsProvider;

    public VideoPlayerMembersInjector(Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> dataSourceFactoryProvider,
                                      Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider,
                                      Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider,
                                      Provider<LoadControl> loadControlProvider,
                                      Provider<ShareSettings> shareSettingsProvider) {
        // assert checks run only when assertions are enabled, so a null provider may otherwise be
        // stored and fail later on get.
        assert dataSourceFactoryProvider != null;
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
        assert extractorsFactoryProvider != null;
        this.extractorsFactoryProvider = extractorsFactoryProvider;
        assert trackSelectorProvider != null;
        this.trackSelectorProvider = trackSelectorProvider;
        assert loadControlProvider != null;
        this.loadControlProvider = loadControlProvider;
        assert shareSettingsProvider != null;
        this.shareSettingsProvider = shareSettingsProvider;
    }

    /**
     * Static factory taking the same five providers in the same order as the constructor.
     */
    public static MembersInjector<VideoPlayer> create(Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> dataSourceFactoryProvider,
                                                      Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider,
                                                      Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider,
                                                      Provider<LoadControl> loadControlProvider,
                                                      Provider<ShareSettings> shareSettingsProvider) {
        return new VideoPlayerMembersInjector(dataSourceFactoryProvider, extractorsFactoryProvider, trackSelectorProvider, loadControlProvider, shareSettingsProvider);
    }

    @Override
    public void injectMembers(VideoPlayer instance) {
        injectFields(instance);

    }

    /**
     * Must share VideoPlayer's package, since the assigned fields have package access.
     */
    public void injectFields(VideoPlayer instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get on every provider, so injecting twice reads every provider
        // again.
        instance.dataSourceFactory = dataSourceFactoryProvider.get();
        instance.extractorsFactory = extractorsFactoryProvider.get();
        instance.trackSelector = trackSelectorProvider.get();
        instance.loadControl = loadControlProvider.get();
        instance.shareSettings = shareSettingsProvider.get();
    }
}

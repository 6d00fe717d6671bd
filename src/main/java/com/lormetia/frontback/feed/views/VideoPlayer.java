/*
 * A BasePlayerView that plays one video into a TextureView through ExoPlayer. initViews finds the
 * texture view, sets the height percentage and requests injection of the ExoPlayer factories and
 * share settings. setVideoPath creates the player on first use and loads a new source only when
 * the path changes or the player is new. Playback starts muted and begins automatically only when
 * the share setting allows it or the player is full screen.
 */
package com.lormetia.frontback.feed.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.BasePlayerView;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class VideoPlayer extends BasePlayerView {

    /**
     * Package-visible so VideoPlayerMembersInjector can assign these; createPlayer and
     * setVideoPath read them.
     */
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    LoadControl loadControl;
    ShareSettings shareSettings;

    private TextureView textureView;
    private String videoPath;
    private boolean fullScreen;

    public VideoPlayer(Context context) {
        super(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @TargetApi(21)
    public VideoPlayer(Context context, AttributeSet attrs, int style, int res) {
        super(context, attrs, style, res);
    }

    @Override
    protected void initViews() {
        textureView = (TextureView) findViewById(R.id.textureView);
        setHeightPercentage(0.5f);

        Injector.getUserComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_player;
    }

    @Override
    protected SimpleExoPlayer createPlayer() {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext());
        SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        newPlayer.setVideoTextureView(textureView);
        // Volume 0 keeps a new player silent; setVideoPath also calls setMuted(true) before each
        // new source.
        newPlayer.setVolume(0f);
        newPlayer.addListener(this);

        return newPlayer;
    }

    @Override
    public boolean shouldAutoPlay() {
        // Full-screen mode autoplays even when the setting is off; setFullScreen changes only this
        // answer, not current playback.
        return shareSettings.getAutoPlayVideo() || fullScreen;
    }

    public void setVideoPath(String path) {
        boolean createdPlayer = false;
        SimpleExoPlayer currentPlayer = getPlayer();
        if (currentPlayer == null) {
            currentPlayer = createPlayer();
            setPlayer(currentPlayer);
            createdPlayer = true;
        }

        // Example: the same path twice loads once, and the second call only reassigns videoPath.
        // An empty path keeps the current media but clears videoPath, so passing the earlier path
        // again reloads it.
        if (!TextUtils.isEmpty(path) && (!path.equals(videoPath) || createdPlayer)) {
            setMuted(true);
            currentPlayer.stop();
            ExtractorMediaSource playerSource = new ExtractorMediaSource(Uri.parse(path), dataSourceFactory, extractorsFactory, null, null);
            // Play or pause is chosen before prepare, so the new source starts in the chosen state
            // once loaded.
            if (shouldAutoPlay()) {
                play();
            } else {
                pause();
            }
            currentPlayer.prepare(playerSource);
        }
        videoPath = path;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}

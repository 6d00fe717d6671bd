/*
 * Wraps an ExoPlayer video view that loops, restarts from zero each time it is attached to a
 * window and pauses when detached, and relays its state to one optional PlayerCallback.
 * Construction inflates the subclass layout, lets the subclass bind its views and then takes the
 * player the subclass creates. While the player is ready, a handler reposts message 0 every 100
 * ms, and each tick reports progress. Buffering, detach and release cancel that loop. After
 * release, every control method does nothing until setPlayer supplies a player.
 */
package com.lormetia.frontback.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.lang.ref.WeakReference;
import java.util.Locale;

public abstract class BasePlayerView extends PercentFrameLayout implements com.google.android.exoplayer2.ExoPlayer.EventListener {

    /**
     * Holds the view weakly, so queued ticks don't keep it alive; once the view is collected, a
     * tick does nothing and the loop ends.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<BasePlayerView> playerRef;

        ProgressHandler(BasePlayerView parent) {
            super();
            playerRef = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePlayerView playerView = playerRef.get();
            if (playerView != null) {
                playerView.updateProgress();
            }
        }
    }

    private final Handler progressHandler = new ProgressHandler(this);
    private SimpleExoPlayer player;
    private PlayerCallback callback;

    public BasePlayerView(Context context) {
        this(context, null);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers, so the three
     * abstract methods must not rely on subclass fields; the layout is inflated first so initViews
     * can find its children.
     */
    private void init() {
        inflate(getContext(), getLayoutId(), this);
        initViews();
        this.player = createPlayer();
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract SimpleExoPlayer createPlayer();

    protected void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that returns to a window restarts from the start instead
        // of resuming; subclasses return false from shouldAutoPlay to skip this.
        if (player != null && shouldAutoPlay()) {
            play();
            player.seekTo(0L);
        }
    }

    protected boolean shouldAutoPlay() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        progressHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 is ExoPlayer's buffering state; ticks stop so no progress is reported while playback
        // is stalled.
        if (playbackState == 2) {
            progressHandler.removeMessages(0);
            if (callback != null) {
                callback.onBuffering(player);
            }
        }
        // 3 is the ready state; the pending tick is removed before updateProgress starts a new
        // one, so repeated ready events never run two loops side by side.
        if (playbackState == 3) {
            if (callback != null) {
                callback.onReady(player);
            }
            progressHandler.removeMessages(0);
            updateProgress();
        }

        // Loop playback once the end is reached
        if (playbackState == 4 && player != null) {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException e) {
        ThrowableReporter.reportNonFatal(e);
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    public void setMuted(boolean muted) {
        if (player != null) {
            if (muted) {
                player.setVolume(0.0F);
                if (callback != null) {
                    callback.onMuteChanged(player, true);
                }
            } else {
                player.setVolume(1.0F);
                if (callback != null) {
                    callback.onMuteChanged(player, false);
                }
            }
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public boolean isPlaying() {
        // Reflects the play request, not whether frames are advancing, so it stays true while
        // buffering.
        return player != null && player.getPlayWhenReady();
    }

    public void release() {
        if (player != null) {
            // Removing the listener first stops state events for a released player; clearing the
            // field turns play, pause and setMuted into no-ops.
            player.removeListener(this);
            player.release();
            player = null;
            progressHandler.removeMessages(0);
        }
    }

    // Reports progress and schedules the next update
    private void updateProgress() {
        if (callback != null) {
            callback.onProgress(player);
        }
        // Each tick queues the next, so the loop runs until message 0 is removed or the view is
        // collected.
        progressHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Negative values count as zero and minutes are not wrapped: 125000 ms gives "2:05" and
     * 3600000 ms gives "60:00".
     */
    public static String formatTime(long ms) {
        ms = ms < 0 ? 0 : ms;
        long seconds = ms / 1000;
        long s = seconds % 60;
        long m = (seconds / 60);

        return String.format(Locale.getDefault(), "%d:%02d", m, s);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public interface PlayerCallback {
        void onReady(com.google.android.exoplayer2.ExoPlayer player);

        void onBuffering(com.google.android.exoplayer2.ExoPlayer player);

        void onProgress(com.google.android.exoplayer2.ExoPlayer player);

        void onMuteChanged(com.google.android.exoplayer2.ExoPlayer player, boolean muted);
    }
}

// Stand-in for ExoPlayer 2's SimpleExoPlayer, backed by android.media.MediaPlayer: plays the media source's Uris back to back on a Surface or TextureView.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    /**
     * Listeners here only get state, loading, error and position-discontinuity calls;
     * onTimelineChanged, onTracksChanged and onPlaybackParametersChanged never fire, unlike in
     * ExoPlayer.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private List<Uri> playlist = new ArrayList<>();
    private int index;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private float volume = 1f;
    private Surface surface;
    private int bufferedPercentage;
    private long pendingSeekMs = -1;
    private Format videoFormat;

    SimpleExoPlayer(Context context) { this.context = context; }

    @Override public void addListener(EventListener l) { listeners.add(l); }
    @Override public void removeListener(EventListener l) { listeners.remove(l); }
    @Override public int getPlaybackState() { return state; }

    private void setState(int s) {
        state = s;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, s);
    }

    @Override
    public void prepare(MediaSource source) {
        playlist = new ArrayList<>(source.getUris());
        index = 0;
        open();
    }

    private void open() {
        releasePlayer();
        videoFormat = null;
        prepared = false;
        bufferedPercentage = 0;
        if (index >= playlist.size()) {
            setState(STATE_ENDED);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) return;
                prepared = true;
                if (p.getVideoWidth() > 0) videoFormat = new Format(p.getVideoWidth(), p.getVideoHeight());
                for (EventListener l : listeners) l.onLoadingChanged(false);
                if (pendingSeekMs >= 0) { p.seekTo((int) pendingSeekMs); pendingSeekMs = -1; }
                setState(STATE_READY);
                if (playWhenReady) p.start();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer p) {
                if (p != mediaPlayer) return;
                if (index + 1 < playlist.size()) {
                    index++;
                    for (EventListener l : listeners) l.onPositionDiscontinuity();
                    open();
                } else {
                    setState(STATE_ENDED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer p, int what, int extra) {
                fail(new RuntimeException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override public void onBufferingUpdate(MediaPlayer p, int percent) { bufferedPercentage = percent; }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override public void onVideoSizeChanged(MediaPlayer p, int w, int h) { if (w > 0) videoFormat = new Format(w, h); }
        });
        try {
            mp.setDataSource(context, playlist.get(index));
            if (surface != null) mp.setSurface(surface);
            mp.setVolume(volume, volume);
            setState(STATE_BUFFERING);
            for (EventListener l : listeners) l.onLoadingChanged(true);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        releasePlayer();
        // Every MediaPlayer failure is reported as TYPE_SOURCE, while ExoPlayer also reports
        // renderer and unexpected errors.
        ExoPlaybackException error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e.getMessage(), e);
        for (EventListener l : listeners) l.onPlayerError(error);
        setState(STATE_IDLE);
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        playWhenReady = play;
        if (mediaPlayer != null && prepared) {
            if (play) mediaPlayer.start(); else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) positionMs);
        else pendingSeekMs = positionMs;
        if (state == STATE_ENDED && mediaPlayer != null && prepared) setState(STATE_READY);
    }

    @Override public void stop() { releasePlayer(); playlist = new ArrayList<>(); setState(STATE_IDLE); }

    @Override public void release() { releasePlayer(); listeners.clear(); }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            mp.release();
        }
    }

    @Override public long getDuration() { return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -9223372036854775807L; }
    /**
     * Before preparation this gives 0 even after a seekTo, while ExoPlayer reports the pending
     * seek position.
     */
    @Override public long getCurrentPosition() { return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0; }
    /**
     * A prepared file or content Uri reports 100 at once; other Uris report MediaPlayer's last
     * buffering percent rather than a computed buffered position.
     */
    @Override public int getBufferedPercentage() { return prepared && isLocal() ? 100 : bufferedPercentage; }

    private boolean isLocal() {
        if (index >= playlist.size()) return false;
        String scheme = playlist.get(index).getScheme();
        return scheme == null || scheme.equals("file") || scheme.equals("content");
    }

    public void setVolume(float v) {
        volume = v;
        if (mediaPlayer != null) mediaPlayer.setVolume(v, v);
    }

    public void setVideoSurface(Surface s) {
        surface = s;
        if (mediaPlayer != null) mediaPlayer.setSurface(s);
    }

    public void setVideoTextureView(TextureView view) {
        // A null view throws here, while SimpleExoPlayer accepts null to clear the video surface.
        if (view.isAvailable()) setVideoSurface(new Surface(view.getSurfaceTexture()));
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) { setVideoSurface(new Surface(st)); }
            @Override public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {}
            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture st) { setVideoSurface(null); return true; }
            @Override public void onSurfaceTextureUpdated(SurfaceTexture st) {}
        });
    }

    public Format getVideoFormat() { return videoFormat; }
}

/*
 * Plays up to two videos for a post on top of the default binding, with a sound toggle and a
 * circular progress ring. bindPost picks video paths and sound settings from the post's job or
 * from the post, then attachVideoPlayers inflates and sets up the holder's players.
 * onOffsetChanged plays or pauses each player as the post scrolls, and player callbacks drive the
 * ring from the longest video. Window, focus and recycle events attach, release, pause or resume
 * the players; unbind removes callbacks and releases the players before the base unbind.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindInt;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.BasePlayerView;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;
import com.lormetia.frontback.feed.views.SimpleSoundToggleView;
import com.lormetia.frontback.feed.views.VideoPlayer;
import com.google.android.exoplayer2.ExoPlayer;

public class VideoPostPresenter extends DefaultPostPresenter implements BasePlayerView
        .PlayerCallback, SimpleSoundToggleView.SimpleSoundToggleListener {
    /**
     * These five fields are filled from resources by VideoPostPresenter_ViewBinding.
     */
    @BindDimen(R.dimen.playback_sound_toggle_height)
    int defaultSoundSize;
    @BindInt(R.integer.video_progress_max_angle)
    int progressMaxAngle;
    @BindInt(R.integer.video_progress_max_angle_fullscreen)
    int progressMaxAngleFullscreen;
    @BindInt(R.integer.video_progress_start_angle)
    int progressStartAngle;
    @BindInt(R.integer.video_progress_start_angle_fullscreen)
    int progressStartAngleFullscreen;

    private final ShareSettings settings;

    /**
     * Paths from the last bind; updateVideoSources compares new paths with these to decide whether
     * to reset playback state.
     */
    private String videoPath;
    private String topVideoPath;
    private String bottomVideoPath;
    /**
     * The longest duration reported to onReady; onProgress divides positions by it.
     */
    private long maxDuration = 0;
    private VideoPlayer longestPlayer;
    /**
     * Starts at -1 so the first progress report never counts as a jump back.
     */
    private long lastPosition = -1;
    /**
     * Saved in onRecycled and read by onReleased to resume only the players that were playing.
     */
    private boolean topWasPlaying;
    private boolean bottomWasPlaying;

    /**
     * True only when the last offset was exactly 1.0.
     */
    private boolean isFullyVisible;

    VideoPostPresenter(CurrentUserManager currentUserManager, ShareSettings settings) {
        super(currentUserManager);
        this.settings = settings;
    }

    @Override
    protected boolean usesPhotoFade() {
        return false;
    }

    @Override
    void bindPost(Post post) {
        super.bindPost(post);
        holder.sound.setOnSoundToggleChangedListener(this);
        holder.photo.getHierarchy().setProgressBarImage(null);
        updateVideoSources();
    }

    private void updateVideoSources() {
        PostJob job = currentPost.getJob();
        String videoPath;
        String topVideoPath;
        String bottomVideoPath;
        VideoSettings videoSettings;
        // Each path prefers the job's local video when the job has one for it, else the post's
        // URL; without a playable job all paths and settings come from the post.
        if (job != null && job.canPlayVideo()) {
            videoPath = job.hasVideoForPath(job.getVideo_path()) ? job.getVideo_path() : currentPost
                    .getVideo_url();
            topVideoPath = job.hasVideoForPath(job.getTop_video_path()) ? job.getTop_video_path()
                    : currentPost.getTop_video_url();
            bottomVideoPath = job.hasVideoForPath(job.getBottom_video_path()) ? job
                    .getBottom_video_path() : currentPost.getBottom_video_url();
            videoSettings = job.getVideoSettings();
        } else {
            videoPath = currentPost.getVideo_url();
            topVideoPath = currentPost.getTop_video_url();
            bottomVideoPath = currentPost.getBottom_video_url();
            videoSettings = currentPost.getVideoSettings();
        }

        boolean hasFrontVideo = !TextUtils.isEmpty(videoPath);
        boolean hasBottomVideo = !TextUtils.isEmpty(bottomVideoPath);
        boolean hasTopVideo = !TextUtils.isEmpty(topVideoPath);

        boolean hasVideo = hasFrontVideo || hasBottomVideo || hasTopVideo;
        boolean videoSame = (TextUtils.equals(this.videoPath, videoPath) &&
                TextUtils.equals(this.bottomVideoPath, bottomVideoPath) &&
                TextUtils.equals(this.topVideoPath, topVideoPath));
        // State resets when there is no video or any of the stored paths differ. Rebinding the
        // same video keeps the ring and the longest-player choice.
        if (!hasVideo || !videoSame) {
            this.videoPath = videoPath;
            this.bottomVideoPath = bottomVideoPath;
            this.topVideoPath = topVideoPath;
            maxDuration = 0;
            longestPlayer = null;
            lastPosition = -1;

            if (videoSettings != null) {
                // Top sound needs a top or full front video and bottom sound needs a bottom video;
                // both also need their setting turned on.
                boolean soundTopEnabled = (hasTopVideo || hasFrontVideo) && videoSettings
                        .isTop_sound_enabled();
                boolean soundBottomEnabled = hasBottomVideo && videoSettings
                        .isBottom_sound_enabled();

                holder.sound.updateLayout(soundTopEnabled, soundBottomEnabled, hasFrontVideo);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.sound
                        .getLayoutParams();
                // A front video gives the toggle full height; split videos use the fixed toggle
                // size.
                if (hasFrontVideo) {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.height = defaultSoundSize;
                }
                holder.sound.setLayoutParams(lp);

                holder.sound.setPlayingVideo(videoSettings.getPreferred_sound_position());
            } else {
                // With no video settings the toggle offers no sound options.
                holder.sound.updateLayout(false, false, false);
            }

            // The buffered ring restarts at zero for a new video, because updateProgress only ever
            // raises it.
            holder.circleProgressIndicatorView.setSecondaryProgress((float) 0);
        }

        // Runs even for an unchanged video, so players get the current callback and fullscreen
        // state again.
        attachVideoPlayers();
    }

    private void attachVideoPlayers() {
        boolean hasFrontVideo = !TextUtils.isEmpty(videoPath);
        boolean hasTopVideo = !TextUtils.isEmpty(topVideoPath);
        boolean hasBottomVideo = !TextUtils.isEmpty(bottomVideoPath);

        // The full front video or the top half plays in holder.bottomVideoPlayer, inflated from
        // topVideoStub. An inflated stub has no parent, so the getParent check inflates it only
        // once.
        if (hasFrontVideo || hasTopVideo) {
            if (holder.topVideoStub != null && holder.topVideoStub.getParent() != null) {
                holder.bottomVideoPlayer = (VideoPlayer) holder.topVideoStub.inflate();
            }
            if (holder.bottomVideoPlayer != null) {
                holder.bottomVideoPlayer.setCallback(this);
                holder.bottomVideoPlayer.setVisibility(View.VISIBLE);
                holder.bottomVideoPlayer.setFullScreen(isCollapsed);

                if (hasFrontVideo) {
                    holder.bottomVideoPlayer.setVideoPath(videoPath);
                    // Height 1.0 marks the full-height player and 0.5 the top half;
                    // onOffsetChanged tells them apart by this value.
                    holder.bottomVideoPlayer.setHeightPercentage(1.0f);
                } else {
                    holder.bottomVideoPlayer.setVideoPath(topVideoPath);
                    holder.bottomVideoPlayer.setHeightPercentage(0.5f);
                }
            }
        } else if (holder.bottomVideoPlayer != null) {
            // With no front or top video, the player is detached, paused and hidden but kept for
            // later binds.
            holder.bottomVideoPlayer.setCallback(null);
            holder.bottomVideoPlayer.pause();
            holder.bottomVideoPlayer.setVisibility(View.GONE);
        }

        // The bottom half plays in holder.topVideoPlayer, and only without a front video; a post
        // with both front and bottom paths shows just the front one.
        if (hasBottomVideo && !hasFrontVideo) {
            if (holder.bottomVideoStub != null && holder.bottomVideoStub.getParent() != null) {
                holder.topVideoPlayer = (VideoPlayer) holder.bottomVideoStub.inflate();
                ((RelativeLayout.LayoutParams) holder.topVideoPlayer.getLayoutParams()).addRule
                        (RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            if (holder.topVideoPlayer != null) {
                holder.topVideoPlayer.setCallback(this);
                holder.topVideoPlayer.setVisibility(View.VISIBLE);
                holder.topVideoPlayer.setFullScreen(isCollapsed);
                holder.topVideoPlayer.setVideoPath(bottomVideoPath);
            }
        } else if (holder.topVideoPlayer != null) {
            holder.topVideoPlayer.setCallback(null);
            holder.topVideoPlayer.pause();
            holder.topVideoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);

        // Players are set up again on reattach, since detaching released them.
        attachVideoPlayers();
    }


    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);

        releasePlayers();
    }

    @Override
    boolean hasSoundToggle() {
        return true;
    }

    @Override
    void setLiked(boolean liked) {
        super.setLiked(liked);

        // Liked posts and private feed posts use the fullscreen ring angles.
        holder.circleProgressIndicatorView.setMaxAngle(liked || currentPost.isInPrivateFeed() ?
                progressMaxAngleFullscreen : progressMaxAngle);
        holder.circleProgressIndicatorView.setStartAngle(liked || currentPost.isInPrivateFeed() ?
                progressStartAngleFullscreen : progressStartAngle);

        updateSoundPosition();
        // Runs after super.setLiked and applies the fullscreen and play state to both players
        // again.
        setPlayersFullScreen();
    }

    private void setPlayersFullScreen() {
        if (holder.bottomVideoPlayer != null) {
            holder.bottomVideoPlayer.setFullScreen(isCollapsed);
        }
        if (holder.topVideoPlayer != null) {
            holder.topVideoPlayer.setFullScreen(isCollapsed);
        }

        // Players play only while the post is fully on screen.
        setPlayerPlaying(holder.bottomVideoPlayer, isFullyVisible);
        setPlayerPlaying(holder.topVideoPlayer, isFullyVisible);
    }

    private void updateSoundPosition() {
        // The preferred sound position is shown only when collapsed, with video settings, and with
        // holder.itemView at top 0. Every other case shows "none".
        if (isCollapsed && currentPost != null && currentPost.getVideoSettings() != null
                && holder.itemView.getTop() == 0) {
            holder.sound.setPlayingVideo(currentPost.getVideoSettings().getPreferred_sound_position());
        } else {
            holder.sound.setPlayingVideo("none");
        }
    }

    @Override
    public void onOffsetChanged(float offset, boolean below) {
        isFullyVisible = offset == 1.0f;

        // When below is true, the half-height holder.bottomVideoPlayer plays past 0.25 and
        // holder.topVideoPlayer past 0.75; otherwise the thresholds swap. For example, offset 0.5
        // with below plays the first and pauses the second.
        if (below) {
            if (holder.bottomVideoPlayer != null && holder.bottomVideoPlayer.getHeightPercentage() == 0.5f) {
                setPlayerPlaying(holder.bottomVideoPlayer, offset > 0.25f);
            }
            if (holder.topVideoPlayer != null) {
                setPlayerPlaying(holder.topVideoPlayer, offset > 0.75f);
            }
        } else {
            if (holder.topVideoPlayer != null) {
                setPlayerPlaying(holder.topVideoPlayer, offset > 0.25f);
            }
            if (holder.bottomVideoPlayer != null && holder.bottomVideoPlayer.getHeightPercentage() == 0.5f) {
                setPlayerPlaying(holder.bottomVideoPlayer, offset > 0.75f);
            }
        }

        // A full-height front video plays once more than half the post is showing.
        if (holder.bottomVideoPlayer != null && holder.bottomVideoPlayer.getHeightPercentage() == 1.0f) {
            setPlayerPlaying(holder.bottomVideoPlayer, offset > 0.5f);
        }

        // Sound position is refreshed only at the ends of the scroll, fully shown or fully gone.
        if (offset == 1.0f || offset == 0f) {
            updateSoundPosition();
        }
    }

    private void setPlayerPlaying(VideoPlayer player, boolean playing) {
        if (player != null) {
            // Anything short of autoplay, a play request and visibility pauses the player.
            if (player.shouldAutoPlay() && playing && player.getVisibility() == View.VISIBLE) {
                player.play();
            } else {
                player.pause();
            }
        }
    }

    @Override
    public void onBuffering(ExoPlayer player) {
        if (holder != null) {
            // Any buffering shows the ring, but only the longest player's buffer changes it.
            holder.circleProgressIndicatorView.setVisibility(View.VISIBLE);

            ExoPlayer longest = getLongestPlayer();
            if (longest != null) {
                if (player == longest) {
                    updateProgress(holder, longest);
                }
            }
        }
    }

    private void updateProgress(PostPageViewHolder holder, ExoPlayer player) {
        // A buffered percentage of 0 to 100 becomes 0 to 1, so 40 becomes 0.4. A lower value than
        // the one shown is ignored, so the ring never shrinks.
        float bufferProgress = player.getBufferedPercentage() * 1f / 100;
        float previousBufferProgress = holder.circleProgressIndicatorView.getSecondaryProgress();
        if (bufferProgress > previousBufferProgress) {
            holder.circleProgressIndicatorView.setSecondaryProgress(bufferProgress);
        }
    }

    // -9223372036854775807L stands for a duration that is not known yet
    private ExoPlayer getLongestPlayer() {
        // Only visible players with an ExoPlayer count. With both, an unknown duration on either
        // gives null; otherwise the longer one wins and a tie goes to holder.topVideoPlayer.
        boolean hasBottom = holder.bottomVideoPlayer != null && holder.bottomVideoPlayer.getPlayer() != null
                && holder.bottomVideoPlayer.getVisibility() == View.VISIBLE;
        boolean hasTop = holder.topVideoPlayer != null && holder.topVideoPlayer.getPlayer() != null
                && holder.topVideoPlayer.getVisibility() == View.VISIBLE;
        if (hasBottom && hasTop) {
            long bottomDuration = holder.bottomVideoPlayer.getPlayer().getDuration();
            long topDuration = holder.topVideoPlayer.getPlayer().getDuration();

            if (bottomDuration != -9223372036854775807L && topDuration != -9223372036854775807L) {
                return bottomDuration > topDuration ? holder.bottomVideoPlayer.getPlayer() : holder
                        .topVideoPlayer.getPlayer();
            }
        } else if (hasBottom) {
            // A lone player counts only once its duration is known.
            return holder.bottomVideoPlayer.getPlayer().getDuration() == -9223372036854775807L ? null
                    : holder.bottomVideoPlayer.getPlayer();
        } else if (hasTop) {
            return holder.topVideoPlayer.getPlayer().getDuration() == -9223372036854775807L ? null : holder
                    .topVideoPlayer.getPlayer();
        }

        return null;
    }

    @Override
    public void onReady(ExoPlayer player) {
        if (holder != null) {
            // Keeps the player with the longest duration reported so far; nothing changes if the
            // player matches neither holder player or is not longer.
            if (holder.bottomVideoPlayer != null && player == holder.bottomVideoPlayer.getPlayer()
                    && player.getDuration() > maxDuration) {
                maxDuration = player.getDuration();
                longestPlayer = holder.bottomVideoPlayer;
            } else if (holder.topVideoPlayer != null && player == holder.topVideoPlayer.getPlayer()
                    && player.getDuration() > maxDuration) {
                maxDuration = player.getDuration();
                longestPlayer = holder.topVideoPlayer;
            }
        }
    }

    @Override
    public void onMuteChanged(ExoPlayer player, boolean mute) {
    }

    @Override
    public void onProgress(ExoPlayer player) {
        if (holder != null && longestPlayer != null) {
            if (player == longestPlayer.getPlayer()) {
                long position = player.getCurrentPosition();
                // Progress is position over the longest duration, so 3000 ms of 12000 ms gives
                // 0.25.
                holder.circleProgressIndicatorView.setProgress(position * 1.0f / maxDuration);

                updateProgress(holder, player);

                // A position below the last one, as when the video loops, resets the ring after
                // the progress set above.
                if (position < lastPosition) {
                    holder.circleProgressIndicatorView.resetProgress();
                }
                lastPosition = position;
            }
        }
    }

    @Override
    public void onFocusGained() {
        // Focus changes attach or release players just as window attach and detach do.
        attachVideoPlayers();
    }

    @Override
    public void onFocusLost() {
        releasePlayers();
    }

    @Override
    public void onRecycled() {
        if (holder.bottomVideoPlayer != null) {
            // topWasPlaying holds holder.bottomVideoPlayer's state and bottomWasPlaying holds
            // holder.topVideoPlayer's, the same pairing onReleased uses.
            topWasPlaying = holder.bottomVideoPlayer.isPlaying();
            holder.bottomVideoPlayer.pause();
        }
        if (holder.topVideoPlayer != null) {
            bottomWasPlaying = holder.topVideoPlayer.isPlaying();
            holder.topVideoPlayer.pause();
        }
    }

    @Override
    public void onReleased() {
        // A flag is cleared when its player is missing or was not playing; after a resume it stays
        // set.
        if (holder.bottomVideoPlayer != null && topWasPlaying) {
            holder.bottomVideoPlayer.play();
        } else {
            topWasPlaying = false;
        }
        if (holder.topVideoPlayer != null && bottomWasPlaying) {
            holder.topVideoPlayer.play();
        } else {
            bottomWasPlaying = false;
        }

        updateSoundPosition();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    public void releasePlayers() {
        // Releases whichever players exist without removing their callbacks; unbind removes those
        // first.
        if (holder.bottomVideoPlayer != null) {
            holder.bottomVideoPlayer.release();
        }
        if (holder.topVideoPlayer != null) {
            holder.topVideoPlayer.release();
        }
    }

    @Override
    public void onToggle(SimpleSoundToggleView view, boolean top, boolean bottom) {
        // holder.bottomVideoPlayer follows the top toggle and holder.topVideoPlayer the bottom
        // one. Each is unmuted only when its toggle is on and the presenter is collapsed.
        if (holder.bottomVideoPlayer != null) {
            holder.bottomVideoPlayer.setMuted(!top || !isCollapsed);
        }
        if (holder.topVideoPlayer != null) {
            holder.topVideoPlayer.setMuted(!bottom || !isCollapsed);
        }
    }

    @Override
    public void unbind() {
        // The listener and callbacks are removed before release so the toggle and players stop
        // calling back into this presenter; the base unbind runs last.
        holder.sound.setOnSoundToggleChangedListener(null);

        if (holder.bottomVideoPlayer != null) {
            holder.bottomVideoPlayer.setCallback(null);
        }
        if (holder.topVideoPlayer != null) {
            holder.topVideoPlayer.setCallback(null);
        }

        releasePlayers();

        super.unbind();

    }
}

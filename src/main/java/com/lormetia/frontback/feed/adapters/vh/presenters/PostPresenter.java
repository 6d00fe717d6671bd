/*
 * Drives the shared controls of one post page for a PostPageViewHolder: like heart, reactions,
 * follow, seen mark, post info, sound and warning. bind stores the holder and post, sets each
 * control from the post's group, private-feed and job state, lets the subclass add its own views
 * through bindPost, then applies a page state. State 0 collapses the page, fading metadata out and
 * shrinking the heart layout into a corner; state 1 restores both. The heart move waits for layout
 * when needed, and unbind removes that wait and drops the holder.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.lormetia.frontback.common.utils.CountFormatter;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.feed.adapters.FeedAdapter;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;
import com.lormetia.frontback.feed.zoom.TouchDispatcher;

abstract public class PostPresenter implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener, TouchDispatcher.TouchTarget {

    private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Pixel sizes set from resources by PostPresenter_ViewBinding when bind calls
     * ButterKnife.bind; they are zero before the first bind.
     */
    @BindDimen(R.dimen.fab_size) int fabSize;
    @BindDimen(R.dimen.fab_margin) int fabMargin;
    private final CurrentUserManager currentUserManager;

    protected PostPageViewHolder holder;
    /**
     * Last collapse state set by setLiked; bind reads it to keep reactions hidden, and
     * onLayoutChange reads it to replay the heart move.
     */
    boolean isCollapsed;
    FeedPost feedPost;
    Post currentPost;

    PostPresenter(CurrentUserManager currentUserManager) {
        this.currentUserManager = currentUserManager;
    }

    public final void bind(PostPageViewHolder viewHolder, FeedPost feedPost, int position) {
        // Runs first so fabSize and fabMargin hold real values before any heart move needs them.
        ButterKnife.bind(this, viewHolder.itemView);

        // The holder must be stored before the visibility helpers below run, since
        // animateVisibility reads holder.itemView.
        this.holder = viewHolder;
        this.feedPost = feedPost;
        this.currentPost = feedPost.getPost();

        if (usesPhotoFade()) {
            viewHolder.photo.getHierarchy().setProgressBarImage(viewHolder.progressController);
        }

        // A closed group takes priority: the like button is disabled and shows no like, and the
        // private-feed and likeable branches are skipped.
        if (currentPost.getGroup() != null && currentPost.getGroup().isClosed()) {
            viewHolder.likeButton.setEnabled(false);
            viewHolder.likeButton.showNoLike();
        } else {
            viewHolder.likeButton.setHasLiked(currentPost.getHas_liked());

            // Private-feed posts and non-likeable posts both get a disabled like button, a
            // reaction button hidden at once without a fade, and a hidden seen mark.
            if (currentPost.isInPrivateFeed()) {
                viewHolder.likeButton.setEnabled(false);
                animateVisibility(viewHolder.reactionButton,
                        false, false);
                updateSeenView(false);
            } else if (isLikeable()) {
                viewHolder.likeButton.setEnabled(true);
                // Example: a guest viewing a post with 0 reactions gets no reaction button; once
                // any reaction exists it shows, unless the page is already collapsed.
                if ((currentUserManager.isGuestUser() && currentPost.getReactionsCount() == 0) || isCollapsed) {
                    setReactionVisible(false, false);
                } else {
                    setReactionVisible(true, false);
                }
            } else {
                viewHolder.likeButton.setEnabled(false);
                animateVisibility(viewHolder.reactionButton,
                        false, false);
                updateSeenView(false);
            }
        }

        if (viewHolder.bottomVideoPlayer != null)
            viewHolder.bottomVideoPlayer.setVisibility(View.GONE);
        if (viewHolder.topVideoPlayer != null)
            viewHolder.topVideoPlayer.setVisibility(View.GONE);
        // Resets views that a reused holder may still show from an earlier post.
        viewHolder.btAction.setVisibility(View.GONE);
        viewHolder.doNotShowAnymore.setVisibility(View.GONE);
        viewHolder.placeHolderImageView.setVisibility(View.GONE);
        PostPageViewHolder.loadPhoto(viewHolder.photo, currentPost.getThumb_url(), currentPost.getUrl(),
                isHeartAnimated(), R.drawable.ic_post_placeholder);
        viewHolder.likeButton.setVisibility(View.INVISIBLE);

        // The subclass hook runs after the common reset, so nothing it sets is undone here; the
        // position is then applied as a page state.
        bindPost(currentPost);

        onPageStateChanged(position);
    }

    public void onFocusGained() {
    }

    public void onRecycled() {
    }

    public void onReleased() {
    }

    public void onFocusLost() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    abstract void bindPost(Post post);

    protected boolean usesPhotoFade() {
        return true;
    }

    boolean isHeartAnimated() {
        return false;
    }

    boolean hasSoundToggle() {
        return false;
    }

    /**
     * True when the post has no job or its job state is one of the three states listed; false when
     * no post is bound.
     */
    boolean isLikeable() {
        return currentPost != null && (currentPost.getJob() == null ||
                currentPost.getJob().getState().equals("AMAZON_NON_BLOCKING_EXTRA_STARTED") ||
                currentPost.getJob().getState().equals("AMAZON_NON_BLOCKING_EXTRA_PENDING") ||
                currentPost.getJob().getState().equals("AMAZON_NON_BLOCKING_EXTRA_FAILED"));

    }

    void setReactionEnabled(boolean enabled) {
        holder.reactionButton.setLastReactionVisible(enabled);
    }

    void setLikesVisible(boolean visible, boolean animate) {
        animateVisibility(holder.likesCount, visible, animate);
    }

    void setReactionVisible(boolean visible, boolean animate) {
        animateVisibility(holder.reactionButton, visible, animate);
    }

    void setFollowVisible(boolean visible, boolean animate) {
        animateVisibility(holder.followUserButton,
                visible && holder.followUserButton.shouldBeVisible() && isLikeable(), animate);
    }

    void setSeenVisible(boolean visible, boolean animate) {
        animateVisibility(holder.seenView, visible, animate);
    }

    void setPostInfoVisible(boolean visible, boolean animate) {
        animateVisibility(holder.postInfoView, visible, animate);
    }

    /**
     * Shows the sound toggle only when asked, when the subclass has one and when the video
     * settings enable top or bottom sound; hiding also calls deselectAll.
     */
    private void updateSound(boolean visible) {
        boolean hasSound = hasSoundToggle();
        VideoSettings videoSettings = null;
        if (currentPost != null) {
            videoSettings = currentPost.getVideoSettings();
        }
        boolean hasVideoSound = videoSettings != null &&
                (videoSettings.isBottom_sound_enabled() ||
                        videoSettings.isTop_sound_enabled());
        animateVisibility(holder.sound, visible && hasSound && hasVideoSound, true);
        if (!visible) {
            holder.sound.deselectAll();
        }
    }

    private void updateWarning(boolean visible) {
        boolean hasJob = currentPost.getJob() != null;
        animateVisibility(holder.warning, visible && hasJob, true);
    }

    /**
     * Enables a view only while it is visible. Without animation, or while the item has no parent,
     * the change applies at once; otherwise alpha fades, VISIBLE is set as a fade-in starts and
     * GONE as a fade-out ends, so hidden views take no space.
     */
    void animateVisibility(final View view, final boolean visible, boolean animate) {
        view.setEnabled(visible);
        view.clearAnimation();
        if (!animate || holder.itemView.getParent() == null) {
            view.setAlpha(visible ? 1 : 0);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            view.animate().alpha(visible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (visible) {
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!visible) {
                        view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    public void onOffsetChanged(float offset, boolean expanded) {
    }

    /**
     * The argument is the collapse state: true fades out likes, reactions, follow, seen, post
     * info, warning and the do-not-show label and may show sound; false does the reverse.
     */
    void setLiked(boolean collapsed) {
        isCollapsed = collapsed;
        boolean showMetadata = !collapsed;

        if (!isCollapsed) {
            holder.likeButton.setRotation(0);
        }
        if (currentPost != null) {
            setLikesVisible(showMetadata && !currentPost.isInPrivateFeed(), true);
            // Example: on an expanded public post, a guest with 0 reactions sees no reaction
            // button, while a non-guest user does.
            setReactionVisible(showMetadata && !currentPost.isInPrivateFeed() &&  (!currentUserManager.isGuestUser() || currentPost.getReactionsCount() != 0), true);
            setFollowVisible(showMetadata, true);
            setSeenVisible(showMetadata && currentPost.getLast_seen() == 0 && !currentPost.isInPrivateFeed(), true);
            setPostInfoVisible(showMetadata, true);
            updateWarning(showMetadata);
            // Sound takes the opposite flag, so the toggle can appear only on a collapsed page.
            updateSound(!showMetadata);
            if (holder.doNotShowAnymore != null) {
                final boolean shouldShow = showMetadata && currentPost.isActionPost();
                animateVisibility(holder.doNotShowAnymore, shouldShow, true);
            }
        }
        // The heart move needs real sizes, so before the first layout it is deferred to
        // onLayoutChange.
        if (ViewCompat.isLaidOut(holder.itemView)) {
            animateHeartToFab(collapsed, true);
        } else {
            holder.itemView.addOnLayoutChangeListener(this);
        }
    }

    private void animateHeartToFab(boolean collapsed, boolean animate) {
        if (holder == null) return;

        holder.heartAndVideoProgressLayout.animate().cancel();
        if (collapsed) {
            // Example, with the layout first centred in the item: item 1080x1920, layout 300x300,
            // fabSize 168 and fabMargin 48 give scale 0.56, margin 66, translationX 540-48-150+66
            // = 408 and translationY 960-48-150+66 = 828, which puts the scaled 168px circle's
            // right edge at 1032 and bottom edge at 1872, 48px in from the corner.
            final float scale = fabSize * 1f / holder.heartAndVideoProgressLayout.getWidth();
            final int margin = (holder.heartAndVideoProgressLayout.getWidth() - fabSize) / 2;

            int[] location = new int[2];
            holder.heartAndVideoProgressLayout.getLocationOnScreen(location);

            holder.heartAndVideoProgressLayout.animate()
                    .translationX((holder.itemView.getWidth()/2 - fabMargin - (holder.heartAndVideoProgressLayout.getWidth() / 2)) + margin)
                    .translationY((holder.itemView.getHeight()/2 - fabMargin - (holder.heartAndVideoProgressLayout.getHeight() / 2)) + margin)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animate ? 300 : 0)
                    .setInterpolator(interpolator)
                    .start();
        } else {
            holder.heartAndVideoProgressLayout.animate()
                    .translationX(0)
                    .translationY(0)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(animate ? 300 : 0)
                    .setInterpolator(interpolator)
                    .start();
        }
    }

    void setLikesCount(int count) {
        holder.likesCount.setText(CountFormatter.formatCount(count));
    }

    void setReactionBadge(int count) {
        holder.reactionButton.setBadge(count);
    }

    /**
     * Registered by setLiked before the first layout: it replays the current collapse state
     * without animation, then removes itself so it runs only once.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // We might need to re-run the collapse animation
        animateHeartToFab(isCollapsed, false);
        v.removeOnLayoutChangeListener(this);
    }

    /**
     * Page state 0 collapses and 1 expands; any other value leaves the page as it is.
     */
    public void onPageStateChanged(final int state) {
        switch (state) {
            case 0:
                setLiked(true);
                break;
            case 1:
                setLiked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Private-feed posts never show the seen mark, whatever seen is.
     */
    public void updateSeenView(boolean seen) {
        if (seen && !currentPost.isInPrivateFeed()) {
            holder.seenView.setVisibility(View.VISIBLE);
        } else {
            holder.seenView.setVisibility(View.GONE);
        }
    }

    Context getContext() {
        return holder.itemView.getContext();
    }

    boolean isFromComboFeed() {
        final FeedType feedType = feedPost.getFeedType();
        return feedType.isFromCombo() && feedType != FeedType.WORLD && feedType != FeedType.STAFF_PICKS;
    }

    @Override
    public boolean canHandle(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Removes any pending layout listener and drops the holder, after which animateHeartToFab
     * returns early; it reads holder, so it has to follow a bind.
     */
    public void unbind() {
        holder.itemView.removeOnLayoutChangeListener(this);
        holder = null;
    }

    public abstract int getViewType();
}

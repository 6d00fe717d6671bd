/*
 * Full-page holder for one feed post that hands content display to a PostPresenter borrowed from a
 * shared PostPresenterPool. On each bind it picks a presenter type from the post's state. It keeps
 * the current presenter when the type matches, and otherwise returns the old one to the pool
 * before obtaining a new one. Attach and detach, feed lifecycle callbacks, video progress and the
 * first global layout after a bind are forwarded to the presenter while one is held. Clicks on the
 * page's buttons and on the NSFW overlay all go to one PostPageListener. A change to the NSFW
 * verification preference rebinds the current post.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CircleProgressIndicatorView;
import com.lormetia.frontback.capture.views.ProgressController;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.LayoutListenerUtils;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.TouchUtils;
import com.lormetia.frontback.feed.adapters.FeedAdapter;
import com.lormetia.frontback.feed.adapters.listeners.PostLikeListener;
import com.lormetia.frontback.feed.adapters.vh.presenters.PostPresenter;
import com.lormetia.frontback.feed.adapters.vh.presenters.PostPresenterPool;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.feed.views.LikePostButton;
import com.lormetia.frontback.feed.views.PartPostInfoView;
import com.lormetia.frontback.feed.views.ReactionButton;
import com.lormetia.frontback.feed.views.SimpleSoundToggleView;
import com.lormetia.frontback.feed.views.VideoPlayer;
import com.lormetia.frontback.profile.views.ProfileView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostPageViewHolder extends AbstractPostViewHolder
        implements View.OnAttachStateChangeListener,
        View.OnClickListener,
        View.OnLongClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        ShareSettings.ShareSettingsListener,
        FeedAdapter.FeedLifecycleListener {

    /**
     * Wraps the circular video progress indicator; it is created in the constructor after the
     * views are bound.
     */
    public final ProgressController progressController;
    /**
     * Used by onGlobalLayout to compare this holder's position with the first completely visible
     * item.
     */
    public final LinearLayoutManager layoutManager;

    @BindView(R.id.cb_video)
    public CircleProgressIndicatorView circleProgressIndicatorView;
    @BindView(R.id.fl_heart_and_video_progress)
    public FrameLayout heartAndVideoProgressLayout;
    @BindView(R.id.st_sound)
    public SimpleSoundToggleView sound;
    @BindView(R.id.part_post_infos)
    public PartPostInfoView postInfoView;
    @BindView(R.id.follow_user_button)
    public FollowUserButton followUserButton;
    @BindView(R.id.v_seen)
    public View seenView;
    @BindView(R.id.fl_bg_like)
    public LikePostButton likeButton;
    @BindView(R.id.tv_likes_count)
    public Button likesCount;
    @BindView(R.id.bt_action)
    public Button btAction;
    @BindView(R.id.reaction_button)
    public ReactionButton reactionButton;
    /**
     * Hides AbstractPostViewHolder.photo: code in this class and getPhoto read this field, while
     * the base class's setPhoto reads its own.
     */
    @BindView(R.id.iv_photo)
    public SimpleDraweeView photo;

    @BindView(R.id.iv_warning)
    public ImageView warning;

    @BindView(R.id.iv_placeholder)
    public ImageView placeHolderImageView;

    @BindView(R.id.tv_do_not_show_anymore)
    public View doNotShowAnymore;
    @BindView(R.id.videoTopStub)
    public ViewStub topVideoStub;
    @BindView(R.id.videoBottomStub)
    public ViewStub bottomVideoStub;
    @BindView(R.id.nsfw_stub)
    public ViewStub nsfwStub;
    /**
     * Stays null until showNsfwOverlay inflates the stub.
     */
    public View nsfwView;

    public VideoPlayer topVideoPlayer;
    public VideoPlayer bottomVideoPlayer;
    private Post post;
    private PostPresenter presenter;
    private final PostPresenterPool presenterFactory;
    /**
     * Set by the constructor, replaced by setSpanCount and passed to presenter.bind. Click
     * callbacks use getAdapterPosition instead.
     */
    protected int position;

    private final PostPageListener listener;
    private final ShareSettings settings;

    /**
     * Same rule as in the grid holder: it resets when a different post id is bound and is cleared
     * by "see anyway".
     */
    private boolean nsfwBlurred = true;

    public PostPageViewHolder(View view,
                              LinearLayoutManager layoutManager,
                              RecyclerView.RecycledViewPool recyclerViewPool,
                              PostPresenterPool postViewHolderPool,
                              PostPageListener listener,
                              ShareSettings settings,
                              int position) {
        super(view);

        this.layoutManager = layoutManager;
        this.presenterFactory = postViewHolderPool;
        this.position = position;
        this.listener = listener;
        this.settings = settings;

        // Must run before attachListeners and the layout changes below, which all use bound views.
        ButterKnife.bind(this, view);

        attachListeners(view);

        // The reason list in the post info view uses the shared RecycledViewPool passed in.
        postInfoView.configureReasonView(recyclerViewPool, 4);

        // Adds the navigation bar overlap to the existing bottom padding, for example 16 + 48 = 64
        // px. Because this runs only in the constructor, the offset is never added twice.
        postInfoView.setPadding(0, 0, 0,
                postInfoView.getPaddingBottom() + ScreenUtils.getNavigationBarOverlap(view.getContext()));

        progressController = new ProgressController(circleProgressIndicatorView);

        ViewGroup.MarginLayoutParams soundLayoutParams =
                (ViewGroup.MarginLayoutParams) sound.getLayoutParams();
        // Both margins are adjusted with += once per holder, so rebinding never grows them.
        soundLayoutParams.bottomMargin += ScreenUtils.getNavigationBarHeight(view.getContext());
        sound.setLayoutParams(soundLayoutParams);

        ViewGroup.MarginLayoutParams warningLayoutParams =
                (ViewGroup.MarginLayoutParams) warning.getLayoutParams();
        warningLayoutParams.topMargin += ScreenUtils.getStatusBarHeight(view.getContext());
        warning.setLayoutParams(warningLayoutParams);
    }

    private void attachListeners(View view) {
        view.addOnAttachStateChangeListener(this);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        postInfoView.setListener(listener);
        reactionButton.setOnClickListener(this);
        likesCount.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        btAction.setOnClickListener(this);
        doNotShowAnymore.setOnClickListener(this);
        warning.setOnClickListener(this);
    }

    @Override
    public void bind(FeedPost feedPost) {
        if (post == null || feedPost.getPostId() != post.getId()) {
            nsfwBlurred = true;
        }

        this.feedPost = feedPost;
        // post must be updated before the choice below because shouldBlurNsfw reads it. The
        // branches run in order, so a video post that should be blurred gets type 2, not 3.
        this.post = feedPost.getPost();

        // Presenter types: 0 image, 1 action post, 2 blurred NSFW, 3 video
        if (shouldBlurNsfw()) {
            if (!isPresenterType(2)) {
                releasePresenter();
                // The old presenter goes back to the pool before a new one is taken, so each
                // holder holds at most one.
                presenter = presenterFactory.obtainPresenter(2);
            }
        } else if (post.isActionPost()) {
            if (!isPresenterType(1)) {
                releasePresenter();
                presenter = presenterFactory.obtainPresenter(1);
            }
        } else if (post.hasVideos() || (post.getJob() != null && post.getJob().canPlayVideo())) {
            if (!isPresenterType(3)) {
                releasePresenter();
                presenter = presenterFactory.obtainPresenter(3);
            }
        } else if (!isPresenterType(0)) {
            releasePresenter();
            presenter = presenterFactory.obtainPresenter(0);
        }
        presenter.bind(this, feedPost, position);
        // Registered on every bind; onGlobalLayout removes it on its first call.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private boolean shouldBlurNsfw() {
        return nsfwBlurred && post != null && post.isNsfwAndNotViewed()
                && !settings.getNsfwVerificationDisabled();
    }

    /**
     * Progress is dropped while no presenter is held, for example after reset.
     */
    public void setVideoProgress(float progress, boolean isDragging) {
        if (presenter != null) {
            presenter.onOffsetChanged(progress, isDragging);
        }
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.ic_post_placeholder;
    }

    /**
     * Writes 1 or 0 to the post's last_seen and passes the inverse to the presenter. For example,
     * true stores 1 and calls updateSeenView(false).
     */
    public void setSeen(Boolean lastSeen) {
        feedPost.getPost().setLast_seen(lastSeen ? 1L : 0L);
        presenter.updateSeenView(!lastSeen);
    }

    /**
     * Stores the value as position, the same field later passed to presenter.bind, and forwards it
     * to onPageStateChanged.
     */
    @Override
    public void setSpanCount(int position) {
        this.position = position;
        if (presenter != null) {
            presenter.onPageStateChanged(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Settings callbacks are registered only while the page is attached and are removed on
        // detach.
        settings.addListener(this);
        if (presenter != null) {
            presenter.onViewAttachedToWindow(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        settings.removeListener(this);
        if (presenter != null) {
            presenter.onViewDetachedFromWindow(view);
        }
    }

    @Override
    public void onPreferenceKeyChanged(String key) {
        // Ignored before the first bind. Rebinding reruns the presenter choice, so disabling
        // verification moves the page off type 2.
        if ("NSFW_VERIFICATION_DISABLED".equals(key) && feedPost != null) {
            bind(feedPost);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_bg_like:
                listener.onLikeClick(getAdapterPosition(), likeButton, post);
                break;
            case R.id.tv_likes_count:
                listener.onLikesCountClick(post);
                break;
            case R.id.reaction_button:
                listener.onReactionClick(post);
                break;
            case R.id.bt_action:
                listener.onActionClick(post);
                break;
            case R.id.tv_do_not_show_anymore:
                listener.onDoNotShowClick(post);
                break;
            case R.id.iv_warning:
                listener.onWarningClick(post);
                break;
            // go_to_settings and see_anyway_button live in the overlay inflated by
            // showNsfwOverlay, which sets this holder as their listener.
            case R.id.go_to_settings:
                listener.onGoToSettingsClick(post);
                break;
            case R.id.see_anyway_button:
                // Nothing is redrawn here; the next bind of the same post skips the blurred
                // presenter.
                nsfwBlurred = false;
                listener.onSeeAnywayClick(post);
                break;
            default:
                // Taps on the item view itself land here.
                dispatchClick(listener, feedPost);
                break;
        }
    }

    public SimpleDraweeView getPhoto() {
        return photo;
    }

    /**
     * Reports the holder's feedPost field with the adapter position at the tap; a subclass can
     * override this to change what a plain tap does.
     */
    protected void dispatchClick(PostPageListener clickListener, FeedPost post) {
        clickListener.onPostClick(feedPost, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        return listener.onPostLongClick(post);
    }

    /**
     * Each FeedLifecycleListener callback below calls one presenter method and does nothing while
     * no presenter is held.
     */
    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onFocusGained();
        }
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onFocusLost();
        }
    }

    @Override
    public void onPlay() {
        if (presenter != null) {
            presenter.onRecycled();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onReleased();
        }
    }

    /**
     * Returns the presenter to the pool; the next bind obtains one again.
     */
    public void reset() {
        releasePresenter();
    }

    /**
     * False when no presenter is held, which forces bind to obtain one.
     */
    private boolean isPresenterType(int presenterType) {
        return presenter != null && presenter.getViewType() == presenterType;
    }

    /**
     * The field is nulled after recycling so this holder stops using a presenter the pool may hand
     * to another page.
     */
    private void releasePresenter() {
        if (presenter != null) {
            presenterFactory.recyclePresenter(presenter);
            presenter = null;
        }
    }

    /**
     * Claims a touch only when it falls inside the sound toggle, as decided by TouchUtils.
     */
    @Override
    public boolean canHandle(MotionEvent event) {
        return TouchUtils.isTouchInside(itemView, sound, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return itemView.dispatchTouchEvent(event);
    }

    /**
     * ViewStub.inflate throws once the stub has already been inflated, so this may run only once
     * per holder.
     */
    public void showNsfwOverlay() {
        nsfwView = nsfwStub.inflate();
        View seeAnywayTextView = nsfwView.findViewById(R.id.see_anyway_button);
        seeAnywayTextView.setOnClickListener(this);
        View goToSettingsClick = nsfwView.findViewById(R.id.go_to_settings);
        goToSettingsClick.setOnClickListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the check below runs once per bind.
        LayoutListenerUtils.removeGlobalLayoutListener(itemView, this);

        // Only when this holder's getAdapterPosition() equals
        // layoutManager.findFirstCompletelyVisibleItemPosition() is the presenter moved to offset 1.0.
        if (presenter != null && layoutManager.findFirstCompletelyVisibleItemPosition() == getAdapterPosition()) {
            presenter.onOffsetChanged(1.0f, false);
        }
    }


    /**
     * The single callback interface shared by the page and grid holders; it also carries the like,
     * post-info and profile actions it extends.
     */
    public interface PostPageListener extends
            PostLikeListener,
            PartPostInfoView.PartPostInfoListener,
            ProfileView.ProfileActionListener {

        /**
         * adapterPosition is the holder's getAdapterPosition() at the moment of the tap.
         */
        void onPostClick(FeedPost feedPost, int adapterPosition);

        void onReactionClick(Post post);

        void onLikesCountClick(Post post);

        void onSeeAnywayClick(Post post);

        void onGoToSettingsClick(Post post);

        void onActionClick(Post post);

        void onDoNotShowClick(Post post);

        /**
         * Returning true consumes the long click.
         */
        boolean onPostLongClick(Post post);

        void onWarningClick(Post post);
    }
}

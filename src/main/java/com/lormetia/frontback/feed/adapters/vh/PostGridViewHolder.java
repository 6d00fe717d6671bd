/*
 * Grid cell for one feed post. It shows a like button whose state follows the group's closed flag
 * and the private-feed flag, a placeholder for private posts, and the photo, blurred under an NSFW
 * overlay until the overlay tag is tapped. nsfwBlurred goes back to true whenever a post with a
 * different id is bound. The NSFW verification preference is read on each bind, and a change to it
 * redraws the photo through onPreferenceKeyChanged. Clicks are forwarded to a PostPageListener
 * together with the adapter position at the moment of the tap.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.views.LikePostButton;

public class PostGridViewHolder extends AbstractPostViewHolder implements View.OnAttachStateChangeListener,
        View.OnClickListener, View.OnLongClickListener, ShareSettings.ShareSettingsListener {

    @BindView(R.id.fl_bg_like)
    LikePostButton likeButton;
    @BindView(R.id.nsfw_stub)
    ViewStub nsfwStub;
    @BindView(R.id.iv_placeholder)
    ImageView placeHolderImageView;

    private final PostPageViewHolder.PostPageListener listener;
    private final ShareSettings settings;

    private Post post;
    /**
     * True means blurring is allowed. It becomes false after the overlay tag is tapped for the
     * post currently bound.
     */
    private boolean nsfwBlurred = true;


    @Override
    public void bind(FeedPost feedPost) {
        // Only a change of post id resets the blur. Rebinding post 5 after revealing it keeps it
        // revealed; binding post 6 blurs again.
        if (post == null || feedPost.getPostId() != post.getId()) {
            nsfwBlurred = true;
        }
        this.feedPost = feedPost;
        this.post = feedPost.getPost();
        likeButton.setVisibility(View.VISIBLE);
        // A closed group disables liking and shows the no-like state whatever has_liked says.
        if (feedPost.getPost().getGroup() != null && feedPost.getPost().getGroup().isClosed()) {
            likeButton.setEnabled(false);
            likeButton.showNoLike();
        } else {
            likeButton.setHasLiked(post.getHas_liked());
            // Private-feed posts show their liked state but cannot be liked.
            if (feedPost.getPost().isInPrivateFeed()) {
                likeButton.setEnabled(false);
            } else {
                likeButton.setEnabled(true);
            }
        }

        // INVISIBLE keeps the like button's space in the layout; the placeholder image covers
        // private posts.
        if (feedPost.getPost().isInPrivateFeed()) {
            placeHolderImageView.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.INVISIBLE);
        } else {
            placeHolderImageView.setVisibility(View.GONE);
            likeButton.setVisibility(View.VISIBLE);
        }

        // Runs last, so its changes to the like button's visibility override the ones above.
        updatePhoto(shouldBlurNsfw());
    }

    /**
     * The full URL is used only when it is non-null, already in ImageCache and no blur applies;
     * otherwise the thumbnail is used. For example, an uncached URL shows the thumbnail, and the
     * next bind after caching switches to the full image, whose different tag forces a reload.
     */
    private void updatePhoto(boolean shouldBlurNsfw) {
        String url = post.getUrl();
        setPhotoUrl(url == null || !ImageCache.isCached(Uri.parse(url)) || shouldBlurNsfw
            ? post.getThumb_url() : url, shouldBlurNsfw);
        if (shouldBlurNsfw) {
            likeButton.setVisibility(View.GONE);
            // A ViewStub has a parent only until it is inflated. The first blur inflates it and
            // wires the tag click; after that, setVisibility on the stub changes the inflated
            // view.
            if (nsfwStub.getParent() != null) {
                nsfwStub.inflate().findViewById(R.id.tag_nsfw)
                        .setOnClickListener(this);
            } else {
                nsfwStub.setVisibility(View.VISIBLE);
            }
        } else {
            // Setting GONE does not inflate a stub that was never shown.
            nsfwStub.setVisibility(View.GONE);
            likeButton.setVisibility(post.isInPrivateFeed() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * All four conditions must hold: blur not dismissed, a post bound, the post NSFW and not yet
     * viewed, and verification not disabled in settings.
     */
    private boolean shouldBlurNsfw() {
        return nsfwBlurred && post != null && post.isNsfwAndNotViewed()
                && !settings.getNsfwVerificationDisabled();
    }

    public PostGridViewHolder(View view, PostPageViewHolder.PostPageListener listener,
                              ShareSettings settings) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        view.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tag_nsfw:
                // The overlay is not redrawn here; the next bind of the same post keeps the photo
                // unblurred.
                nsfwBlurred = false;
                listener.onSeeAnywayClick(post);
                break;
            case R.id.fl_bg_like:
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder's
                // position is pending an update.
                listener.onLikeClick(getAdapterPosition(), likeButton, post);
                break;
            default:
                listener.onPostClick(feedPost, getAdapterPosition());
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long click.
        return listener.onPostLongClick(post);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.ic_post_placeholder_grid;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        settings.addListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        settings.removeListener(this);
    }

    @Override
    public void onPreferenceKeyChanged(String key) {
        // Other preference keys are ignored.
        if ("NSFW_VERIFICATION_DISABLED".equals(key)) {
            updatePhoto(shouldBlurNsfw());
        }
    }
}

/*
 * Like button with one icon: setHasLiked and showNoLike set static icons, while animateLike plays
 * an animated vector for liking or unliking. Every constructor inflates the layout and binds the
 * icon through initViews, so the icon methods work right after construction.
 */
package com.lormetia.frontback.feed.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class LikePostButton extends FrameLayout {

    @BindView(R.id.like_post_button_icon)
    ImageView imageView;

    public LikePostButton(Context context) {
        this(context, null);
    }

    public LikePostButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikePostButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LikePostButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();

    }

    public void animateLike(boolean isLiked) {
        int animationRes = isLiked ? R.drawable.ic_like_animated : R.drawable.ic_unlike_animated;
        // create returns null when the resource cannot be loaded as an animated vector, in which
        // case the current icon is kept.
        android.support.graphics.drawable.AnimatedVectorDrawableCompat drawable = android.support.graphics.drawable.AnimatedVectorDrawableCompat.create(getContext(), animationRes);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            // A new drawable is made on each call, so every call plays from the start, and it
            // stays shown until setHasLiked or showNoLike replaces it.
            drawable.start();
        }
    }

    private void initViews() {
        // Inflation has to come before ButterKnife.bind so that the like_post_button_icon id is in
        // this view's hierarchy.
        inflate(getContext(), R.layout.like_post_button, this);
        ButterKnife.bind(this);
    }

    public void setHasLiked(boolean hasLiked) {
        if (hasLiked) {
            imageView.setImageResource(R.drawable.ic_like);
        } else {
            imageView.setImageResource(R.drawable.ic_unlike);
        }
    }

    public void showNoLike() {
        // Loads through AppCompatResources so vector drawables also load on older API levels.
        imageView.setImageDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.ic_no_like));
    }
}

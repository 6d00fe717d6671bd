/*
 * Closes the hosting activity when the user drags the feed far enough. The constructor attaches a
 * DragHelper to the dismiss view, and the helper calls onDismiss once the drag passes its
 * threshold. On API 21 and up with transitions enabled, the photo of the first visible post gets
 * the shared transition name and then finishAfterTransition runs. Otherwise the dismiss view
 * shrinks to zero scale and onAnimationEnd finishes the activity.
 */
package com.lormetia.frontback.feed.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.drag.DragHelper;
import com.lormetia.frontback.common.views.ThemedSwipeRefreshLayout;
import com.lormetia.frontback.feed.TranslucentFeedActivity;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;

/**
 * Finishes the activity when a drag on the feed is released.
 */
public class FeedDismissAnimator extends AnimatorListenerAdapter implements DragHelper.DragListener {

    private final ThemedSwipeRefreshLayout dismissView;
    private final DragHelper dragHelper;
    private final int animDuration;

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private boolean transitionEnabled;

    public FeedDismissAnimator(Activity activity, ThemedSwipeRefreshLayout dismissView, RecyclerView
            recyclerView, LinearLayoutManager layoutManager, boolean transitionEnabled) {

        this.activity = activity;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.transitionEnabled = transitionEnabled;

        final Resources res = activity.getResources();
        // The platform's medium animation time sets how long the fallback shrink animation runs.
        animDuration = res.getInteger(android.R.integer.config_mediumAnimTime);
        dragHelper = new DragHelper(activity, dismissView, this);
        dragHelper.setRestricted(false);
        // The drag threshold in pixels comes from the drag_single_post_threshold dimension, and
        // the helper is unrestricted.
        dragHelper.setDragThreshold(res.getDimensionPixelSize(R.dimen.drag_single_post_threshold));
        dragHelper.attachTo(dismissView);
        this.dismissView = dismissView;
    }

    public DragHelper getDragHelper() {
        return dragHelper;
    }

    @Override
    public void onDismiss() {
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If there is no holder, or it is not a PostPageViewHolder, the photo is left
            // untagged, but the activity still finishes.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition());
            if (vh instanceof PostPageViewHolder) {
                View photo = ((PostPageViewHolder) vh).getPhoto();
                ViewCompat.setTransitionName(photo, TranslucentFeedActivity.TRANSITION_NAME);
            }
            android.support.v4.app.ActivityCompat.finishAfterTransition(activity);
        } else {
            // Only this branch registers the listener, so onAnimationEnd finishes the activity
            // only after the shrink-to-zero animation.
            dismissView.animate()
                    .scaleY(0f)
                    .scaleX(0f)
                    .translationY(0f)
                    .setDuration(animDuration)
                    .setListener(this)
                    .start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}

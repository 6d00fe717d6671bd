/*
 * Displays one pending post upload as a list row: its picture, a status line chosen from the job's
 * state string, a progress bar and an error line. Its retry and cancel buttons pass the bound job
 * to an UploadActionListener. The retry icon also shows activity: while the job runs it spins and
 * cannot be clicked, and after a bind with a stopped job, or with none, it is still and clickable.
 * The spin needs the icon's measured size, so before layout it waits for a global layout callback.
 * Attach and detach restart and clear the spin.
 */
package com.lormetia.frontback.notifications;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.LayoutListenerUtils;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.notifications.grouped.GroupedNotification;
import com.facebook.drawee.view.SimpleDraweeView;

class UploadViewHolder extends SubscriptionViewHolder
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * One interpolator shared by every holder's spin animation.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    @BindView(R.id.iv_post) SimpleDraweeView image;
    @BindView(R.id.tv_error) TextView error;
    @BindView(R.id.tv_text) TextView text;
    @BindView(R.id.pb_progress) ProgressBar progressBar;
    @BindView(R.id.iv_refresh) ImageView retry;
    @BindView(R.id.iv_cancel) ImageView cancel;

    /**
     * Platform long animation time; one turn of the spin takes twice this.
     */
    @BindInt(android.R.integer.config_longAnimTime) int animationTime;

    private final UploadActionListener listener;
    /**
     * Set on every bind, so it is null when the bound item carries no job; the views then keep
     * their previous content.
     */
    private PostJob job;

    @Override
    public void bindItem(Object item) {
        // Items arrive as Object; anything other than a GroupedNotification fails the cast.
        bind((GroupedNotification)item);
    }

    UploadViewHolder(View itemView, UploadActionListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
        cancel.setOnClickListener(this);
        retry.setOnClickListener(this);
    }

    public void bind(GroupedNotification grouped) {
        job = grouped.getPostJob();
        if(job != null) {
            // The job progress fills at most 90% of the bar
            int progress = Math.round(job.getProgress() * .9f);
            ImageRequest.fromUri(job.getUrl()).into(image);
            text.setText(getStateMessageId(job));
            progressBar.setProgress(progress);
            // A stopped job takes priority over an error message and always shows the
            // no-connection text.
            if (job.isInStopped()) {
                error.setText(R.string.banner_no_connection_label);
                error.setVisibility(View.VISIBLE);
            } else if(job.getErrorMessage() != null) {
                error.setText(job.getErrorMessage());
                error.setVisibility(View.VISIBLE);
            } else {
                error.setVisibility(View.GONE);
            }
            // Cleared first so a holder rebound to a stopped job does not keep spinning from its
            // previous binding.
            retry.clearAnimation();
            updateRetryAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(View itemView) {
        super.onViewAttachedToWindow(itemView);
        updateRetryAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(View itemView) {
        retry.clearAnimation();
        super.onViewDetachedFromWindow(itemView);
    }

    private void updateRetryAnimation() {
        // The pivot and size come from the icon's width and height, which are only valid once it
        // has been laid out.
        if(ViewCompat.isLaidOut(retry)) {
            // Clickable only when retrying can act, matching the fragment, which resumes only
            // stopped jobs.
            if (job == null || job.isInStopped()) {
                retry.setClickable(true);
                retry.setFocusable(true);
            } else {
                retry.setClickable(false);
                retry.setFocusable(false);
                RotateAnimation anim = new RotateAnimation(0, 360, retry.getWidth() / 2, retry.getHeight() / 2);
                anim.initialize(retry.getWidth(), retry.getHeight(), itemView.getWidth(), itemView.getHeight());
                anim.setInterpolator(interpolator);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(2 * animationTime);
                retry.startAnimation(anim);
            }
        } else {
            // Not laid out yet: onGlobalLayout removes this listener and calls back in.
            retry.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private int getStateMessageId(PostJob job) {
        // Unknown states report a non-fatal error and fall back to this pending message.
        int strId = R.string.picture_creation_pending;
        // A switch on a String throws on a null state before any case is tested.
        switch (job.getState()) {
            case "AMAZON_NON_BLOCKING_EXTRA_STARTED":
            case "POST_CREATION_STARTED":
                strId = R.string.picture_uploaded;
                break;
            case "POST_CREATION_PENDING":
            case "AMAZON_BLOCKING_EXTRA_PENDING":
            case "AMAZON_NON_BLOCKING_EXTRA_PENDING":
            case "INITIALIZATION_PENDING":
            case "PROCESSING_VIDEO_PENDING":
            case "AMAZON_UPLOAD_PENDING":
                strId = R.string.picture_creation_pending;
                break;
            case "AMAZON_UPLOAD_STARTED":
            case "AMAZON_BLOCKING_EXTRA_STARTED":
            case "INITIALIZATION_STARTED":
            case "PROCESSING_VIDEO_STARTED":
                strId = R.string.notification_upload_processing_started;
                break;
            case "PROCESSING_VIDEO_FAILED":
            case "INITIALIZATION_FAILED":
                strId = R.string.notification_upload_processing_failed;
                break;
            case "AMAZON_UPLOAD_FAILED":
            case "AMAZON_BLOCKING_EXTRA_FAILED":
                strId = R.string.notification_upload_failed_message;
                break;
            case "POST_CREATION_FAILED":
            case "AMAZON_NON_BLOCKING_EXTRA_FAILED":
                strId = R.string.picture_creation_failed;
                break;
            default:
                ThrowableReporter
                    .reportNonFatal(new RuntimeException("No key for " + job.getState()));
                break;
        }
        return strId;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Both buttons pass the job from the last bind, which can be null.
            if (v == retry) {
                listener.onRetryClick(job);
            } else if (v == cancel) {
                listener.onCancelClick(job);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed before calling back in, so the callback runs once per wait instead of on every
        // later layout pass.
        LayoutListenerUtils.removeGlobalLayoutListener(retry, this);
        updateRetryAnimation();
    }

    /**
     * Implemented by the fragment: retry resumes a stopped job, and cancel asks for confirmation
     * first.
     */
    interface UploadActionListener {
        void onRetryClick(PostJob postJob);
        void onCancelClick(PostJob postJob);
    }
}

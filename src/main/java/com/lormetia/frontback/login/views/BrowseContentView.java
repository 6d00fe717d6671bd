/*
 * Shows a layout from item_browse_content_layout whose arrow image bobs up and down while the view
 * is attached and on screen. updateTranslation slides the view vertically by an outside offset,
 * capped at the view's height. When layout has not happened yet, the move is delayed through
 * TranslationRunnable, which calls back into setTranslation. setTranslation starts or stops the
 * arrow animation depending on the offset.
 */
package com.lormetia.frontback.login.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.utils.DeviceUtils;
import com.lormetia.frontback.common.views.PercentFrameLayout;

public class BrowseContentView extends PercentFrameLayout implements View.OnAttachStateChangeListener {
    @BindView(R.id.browse_content_arrow)
    ImageView browseContentArrow;

    @BindView(R.id.browse_content_group)
    View rootView;

    @BindDimen(R.dimen.browse_content_animation_distance)
    float animationDistance;

    @BindInt(android.R.integer.config_longAnimTime)
    int animationTime;

    private final Interpolator interpolator = new OvershootInterpolator();

    public BrowseContentView(Context context) {
        this(context, null);
    }

    public BrowseContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_browse_content_layout, this);
        ButterKnife.bind(this);

        // Adds the visible navigation bar height to the group's bottom padding so its content
        // stays above that bar. Each construction adds it once on top of the layout's own padding.
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(),
                rootView.getPaddingRight(), rootView.getPaddingBottom() + ScreenUtils.getVisibleNavigationBarHeight(getContext()));

        addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Asks for window insets again once attached, because insets dispatched before attachment
        // never reached this view.
        ViewCompat.requestApplyInsets(v);
        startArrowAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stopArrowAnimation();
    }

    private void startArrowAnimation() {
        // The null check stops a running animation from restarting on each setTranslation call. On
        // tablets the arrow never animates.
        if (browseContentArrow.getAnimation() == null && !DeviceUtils.isTablet()) {
            TranslateAnimation translateAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, animationDistance);
            translateAnim.setDuration(animationTime);
            // Infinite repeat with REVERSE moves the arrow down by animationDistance and back. The
            // OvershootInterpolator makes each end bounce slightly past its target.
            translateAnim.setRepeatCount(Animation.INFINITE);
            translateAnim.setRepeatMode(Animation.REVERSE);
            translateAnim.setInterpolator(interpolator);
            browseContentArrow.startAnimation(translateAnim);
        }
    }

    private void stopArrowAnimation() {
        browseContentArrow.clearAnimation();
    }

    public void updateTranslation(int verticalOffset) {
        if (ViewCompat.isLaidOut(this)) {
            // Caps the offset at the view's height. For example, with a height of 200 and an
            // offset of 350, the view moves down 200 pixels.
            setTranslation(Math.min(getHeight(), verticalOffset));
        } else {
            // Before layout, getHeight is still 0 and the cap would flatten every offset. The
            // runnable reapplies the cap once the view has a real height.
            post(TranslationRunnable.create(this, verticalOffset));
        }
    }

    /* package */ final void setTranslation(int verticalOffset) {
        // Offsets within the view's height keep the arrow animating. Larger offsets stop it.
        if (verticalOffset <= getHeight()) {
            startArrowAnimation();
        } else {
            stopArrowAnimation();
        }

        setTranslationY(verticalOffset);
    }
}

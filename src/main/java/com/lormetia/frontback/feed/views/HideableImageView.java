/*
 * Image view with animated hide and show: hide shrinks and fades it to zero over 200 ms and then
 * makes it INVISIBLE, while show makes it visible and grows it back to full size and opacity.
 * animationState records a running hide or show, and isShowing and isHidden combine it with
 * visibility so a repeated call during the same animation does nothing. Its default
 * CoordinatorLayout behavior makes it move out of the way of views that inset the bottom edge.
 */
package com.lormetia.frontback.feed.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Interpolator;

@CoordinatorLayout.DefaultBehavior(HideableImageView.Behavior.class)
public class HideableImageView extends AppCompatImageView {

    /**
     * The hide curve accelerates the shrink away, and the show curve decelerates the growth into
     * place.
     */
    private static final Interpolator hideInterpolator = new android.support.v4.view.animation.FastOutLinearInInterpolator();
    private static final Interpolator showInterpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();

    // 0: idle, 1: hiding, 2: showing
    private int animationState = 0;

    public HideableImageView(Context context) {
        super(context);
    }

    public HideableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hide() {
        if (!isHidden()) {
            // Stops any running show before the hide begins, so the two animations do not drive
            // scale and alpha at once.
            animate().cancel();

            // Animates only when ViewCompat.H(this) holds outside edit mode. Otherwise the view turns
            // INVISIBLE at once and keeps its layout space.
            if (canAnimate()) {
                animationState = 1;
                animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(200).setInterpolator(hideInterpolator).setListener(new AnimatorListenerAdapter() {
                    // A hide interrupted by show ends without going INVISIBLE, so the view stays
                    // visible for the show; animationState is reset either way.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationState = 0;
                        if (!cancelled) {
                            setVisibility(INVISIBLE);
                        }
                    }
                });
            } else {
                setVisibility(INVISIBLE);
            }
        }
    }

    public void show() {
        if (!isShowing()) {
            animate().cancel();

            if (canAnimate()) {
                animationState = 2;
                // Only a view that is not visible starts from zero scale and alpha; a visible one,
                // for example mid-hide at scale 0.4, grows back from where it is.
                if (getVisibility() != VISIBLE) {
                    setAlpha(0.0f);
                    setScaleY(0.0f);
                    setScaleX(0.0f);
                }

                animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).setInterpolator(showInterpolator).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made VISIBLE when the animation starts, so the view can be seen while it
                        // grows from zero.
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationState = 0;
                    }
                });
            } else {
                // Without animation all three properties are set back to 1, since an earlier hide
                // may have left them at zero or partway.
                setVisibility(VISIBLE);
                setAlpha(1.0f);
                setScaleY(1.0f);
                setScaleX(1.0f);
            }
        }
    }

    /**
     * isLaidOut is false before the first layout, so hide or show called before then switches
     * visibility at once.
     */
    private boolean canAnimate() {
        return ViewCompat.isLaidOut(this) && !isInEditMode();
    }

    boolean isShowing() {
        // A view that isn't visible counts as showing only during a show animation, and a visible
        // one counts unless a hide animation runs.
        return getVisibility() != VISIBLE ? animationState == 2 : animationState != 1;
    }

    /**
     * Mirror of isShowing: a visible view counts as hidden only during a hide animation, and a
     * view that isn't visible counts as hidden unless a show runs.
     */
    boolean isHidden() {
        return getVisibility() == VISIBLE ? animationState == 1 : animationState != 2;
    }

    @Keep
    public static class Behavior extends CoordinatorLayout.Behavior<HideableImageView> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }


        @Override
        public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams lp) {
            // Keeps any dodgeInsetEdges already given in the layout params; only the unset value 0
            // becomes BOTTOM.
            if (lp.dodgeInsetEdges == 0) {
                lp.dodgeInsetEdges = Gravity.BOTTOM;
            }
        }


        @Override
        public boolean getInsetDodgeRect(CoordinatorLayout parent, HideableImageView child, Rect rect) {
            // Reports the whole view bounds as the area to keep clear of inset edges; returning
            // true tells CoordinatorLayout the rect is usable.
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            return true;
        }
    }
}

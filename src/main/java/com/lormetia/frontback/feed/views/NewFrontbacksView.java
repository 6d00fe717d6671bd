/*
 * Builds a tappable pill label with a tinted arrow icon, and slides it in from above its parent's
 * top edge or back out. show() and hide() record the wanted end state in targetState and start a
 * translationY animation with this view as the listener. onAnimationStart marks the view as
 * animating, and onAnimationEnd copies targetState into state, then sets the view to GONE once it
 * has been hidden. While a slide runs, isShowing() reports where the view is heading, not where it
 * is midway.
 */
package com.lormetia.frontback.feed.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.IconTintUtils;

public class NewFrontbacksView extends AppCompatTextView implements Animator.AnimatorListener {

    /* package */ static final Interpolator overshootInterpolator = new OvershootInterpolator();

    private final static int STATE_HIDDEN = 0;
    private final static int STATE_SHOWN = 1;
    private final static int STATE_ANIMATING = 2;

    private static final Interpolator hideInterpolator = new FastOutLinearInInterpolator();

    /**
     * Holds the phase actually reached, and only the animation callbacks change it; targetState
     * holds the end that the latest show() or hide() call asked for.
     */
    private int state = STATE_HIDDEN;

    private int targetState = STATE_HIDDEN;

    /**
     * Read from the platform's config_mediumAnimTime and shared by both slide directions.
     */
    final int animationDuration;

    public NewFrontbacksView(Context context) {
        this(context, null);
    }

    public NewFrontbacksView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NewFrontbacksView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        animationDuration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);

        int horizontalInset = getResources().getDimensionPixelSize(R.dimen.new_frontback_touch_padding);
        Drawable background = AppCompatResources.getDrawable(getContext(), R.drawable.bg_new_frontbacks_selector);
        // The top edge stays flush, but the drawn background is pulled in by
        // new_frontback_touch_padding on the left, right and bottom, so the touchable area reaches
        // past the visible pill.
        setBackgroundDrawable(new InsetDrawable(background, horizontalInset, 0, horizontalInset, horizontalInset));
        setText(R.string.feed_new_frontbacks);
        setGravity(Gravity.CENTER_VERTICAL);

        int topPadding = getResources().getDimensionPixelSize(R.dimen.new_frontback_padding_top);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.new_frontback_padding_bottom);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.new_frontback_padding_start);
        int rightPadding = getResources().getDimensionPixelSize(R.dimen.new_frontback_padding_end);
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        float elevation = getResources().getDimensionPixelSize(R.dimen.new_frontback_elevation);
        ViewCompat.setElevation(this, elevation);

        int arrowDrawableRes;
        int arrowWidth = getResources().getDimensionPixelSize(R.dimen.new_frontback_arrow_width);
        int arrowHeight = getResources().getDimensionPixelSize(R.dimen.new_frontback_arrow_height);
        // Landscape uses the back-pointing arrow; every other orientation uses the upward arrow.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            arrowDrawableRes = R.drawable.ic_arrow_back;
        } else {
            arrowDrawableRes = R.drawable.ic_arrow_upward;
        }

        // Lookup takes the first state set that matches, and the empty set matches every state, so
        // the pressed entry must be added first or the white tint would never appear.
        final StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, IconTintUtils.getTintedDrawable(getContext(), arrowDrawableRes, R.color.white));
        drawable.addState(new int[] {}, IconTintUtils.getTintedDrawable(getContext(), arrowDrawableRes, R.color.fb_pink));
        // Bounds are set by hand because the compound-drawable setter below draws with the
        // drawable's current bounds, not its intrinsic size.
        drawable.setBounds(0, 0, arrowWidth, arrowHeight);

        TextViewCompat.setCompoundDrawablesRelative(this, drawable, null, null, null);

        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.new_frontback_arrow_padding));
        ColorStateList color = ContextCompat.getColorStateList(getContext(), R.color.selector_pink_text);
        setTextColor(color);
        // getDimension already returns pixels, so the unit is PX to avoid scaling the size a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_small));
    }

    public synchronized void show() {
        // Nothing to do if the view is already shown or is already sliding in.
        if(state == STATE_SHOWN || (targetState == STATE_SHOWN && state == STATE_ANIMATING)) {
            return;
        }

        targetState = STATE_SHOWN;
        clearAnimation();
        setVisibility(View.VISIBLE);
        // Dummy value of translation not set yet
        if(getTranslationY() == 0) {
            // Parks the view just past its parent's top edge; for example, top 16 and height 48
            // gives a translation of -64.
            setTranslationY(-(getTop() + getHeight()));
        }
        // Runs on a later message-loop pass; the recheck drops the slide-in if hide() changed
        // targetState in between.
        post(() -> {
            if(targetState == STATE_SHOWN) {
                animate().setInterpolator(overshootInterpolator).setDuration(animationDuration).translationY(0).setListener(this).start();
            }
        });
    }

    public synchronized void hide() {
        // Skips the call when the view is already hidden with nothing pending, or when a slide-out
        // is already running.
        if((state == STATE_HIDDEN && targetState == STATE_HIDDEN) || (targetState == STATE_HIDDEN && state == STATE_ANIMATING)) {
            return;
        }
        targetState = STATE_HIDDEN;
        clearAnimation();
        // Slides back to the same off-screen offset that show() starts from; the view only becomes
        // GONE in onAnimationEnd.
        animate().setInterpolator(hideInterpolator).setDuration(animationDuration).translationY(-(getTop() + getHeight())).setListener(this).start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        state = STATE_ANIMATING;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Settles on the latest request, which need not match the direction this animation ran.
        state = targetState;
        if(state == STATE_HIDDEN) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * During a slide, this returns the destination rather than the current position.
     */
    public boolean isShowing() {
        if(state == STATE_ANIMATING) {
            return targetState == STATE_SHOWN;
        }
        return state == STATE_SHOWN;
    }
}

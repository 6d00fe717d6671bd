/*
 * A sound control with top and bottom speaker icons and a multi-step toggle, kept in one
 * SoundToggleState. Moving the toggle sets the step (1 for top, 0 for bottom, -1 for the middle)
 * and may switch that side on. An icon tap flips its side's flag, except top while step is 1 and
 * bottom while step is 0 or noSound is set. Each change refreshes icons and toggle colour, then
 * passes the state to the listener. updateState fits the toggle to the available videos and posts
 * margin changes to the toggle view.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormetia.frontback.R;

public class SoundToggleView extends RelativeLayout implements View.OnClickListener, MultiStateToggleView.OnStepChangeListener {

    /**
     * step starts at 0, so bottom taps are ignored until onStepChanged sets another step.
     */
    private final SoundToggleState state = new SoundToggleState();
    private final ImageView topImage;
    private final ImageView bottomImage;
    private SoundToggleListener listener;
    /**
     * Package-visible so the static updateToggleMargins can reach them.
     */
    final MultiStateToggleView toggleView;
    final int toggleHeight;

    private boolean hasTopControl = true;
    private boolean noSound = false;

    @SuppressWarnings("unused")
    public SoundToggleView(Context context) {
        this(context, null);
    }

    public SoundToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.sound_toggle, this);
        // Example: a 40 px minimum button height gives round(40 * 1.6) = 64 px, the margin used by
        // updateToggleMargins.
        toggleHeight = Math.round(getResources().getDimensionPixelSize(R.dimen.button_min_height) * 1.6f);
        topImage = (ImageView) findViewById(R.id.soundTop);
        bottomImage = (ImageView) findViewById(R.id.soundBottom);

        topImage.setOnClickListener(this);
        bottomImage.setOnClickListener(this);

        toggleView = (MultiStateToggleView) findViewById(R.id.toggle);
        toggleView.setListener(this);

        reset();
    }

    public void setOnSoundToggleChangedListener(SoundToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.soundTop: {
                if (state.step != 1) {
                    state.topOn = !state.topOn;
                    notifyChanged();
                }
                break;
            }
            case R.id.soundBottom: {
                if (state.step == 0 || noSound) {
                    break;
                }
                state.bottomOn = !state.bottomOn;
                notifyChanged();
                break;
            }
        }
    }

    @Override
    public void onStepChanged(MultiStateToggleView view, int step) {
        // Without a top control the toggle lacks its first step, so shift the index.
        if (!hasTopControl) {
            // With top control, toggle index 0 means top, 1 means middle and 2 means bottom;
            // without it, index 0 means middle and 1 means bottom.
            step++;
        }

        switch (step) {
            case 0: {
                state.step = 1;
                state.topOn = true;
                break;
            }
            case 1: {
                state.step = -1;
                break;
            }
            case 2: {
                state.step = 0;
                state.bottomOn = true;
                break;
            }
        }
        notifyChanged();
    }

    public void reset() {
        state.topOn = false;
        state.bottomOn = false;
        // Both indices map to step -1 in onStepChanged for their layout, so reset aims at the
        // middle position either way.
        toggleView.setCurrentStep(hasTopControl ? 1 : 0);
    }

    public void updateState(boolean hasFrontVideo, boolean hasBackVideo, boolean hasNoSound) {
        hasTopControl = hasFrontVideo;
        noSound = hasNoSound;

        // Three positions only when both videos exist; otherwise two.
        int stateNum = hasBackVideo && hasFrontVideo ? 3 : 2;
        toggleView.setStep(stateNum);

        topImage.setVisibility(hasFrontVideo || noSound ? VISIBLE : GONE);
        bottomImage.setVisibility(hasBackVideo ? VISIBLE : GONE);
        int hasSoundIcon = noSound ? R.drawable.ic_no_sound : R.drawable.ic_sound;
        bottomImage.setImageResource(hasSoundIcon);

        // View.post queues the margin change to run later on the toggle view's message queue, not
        // during this call.
        toggleView.post(SoundToggleRunnable.create(this, hasBackVideo, hasFrontVideo));

        updateIcons();
    }

    // Moves the toggle away from the side that has no sound button.
    static void updateToggleMargins(SoundToggleView view, boolean bottomVisible, boolean topVisible) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.toggleView.getLayoutParams();
        if (bottomVisible && !topVisible) {
            lp.topMargin = view.toggleHeight;
            lp.bottomMargin = 0;
        } else if (topVisible && !bottomVisible) {
            lp.topMargin = 0;
            lp.bottomMargin = view.toggleHeight;
        } else {
            lp.topMargin = 0;
            lp.bottomMargin = 0;
        }
        view.toggleView.setLayoutParams(lp);
    }

    private void notifyChanged() {
        updateIcons();
        if (listener != null) {
            // The listener gets this view's own state object, so later changes show through any
            // reference it keeps.
            listener.onToggleChanged(this, state);
        }
    }

    private void updateIcons() {
        int topIcon = state.topOn ? R.drawable.ic_sound : R.drawable.ic_no_sound;
        topImage.setImageResource(topIcon);
        int bottomIcon = state.bottomOn ? R.drawable.ic_sound : R.drawable.ic_no_sound;
        bottomImage.setImageResource(bottomIcon);
        int color;
        // Secondary orange when there is no sound or the toggle is in the middle; orange for top
        // (step 1), pink for bottom (step 0).
        if (noSound || state.step == -1) {
            color = R.color.fb_orange_secondary;
        } else {
            color = state.step == 1 ? R.color.fb_orange : R.color.fb_pink;
        }
        toggleView.setColor(ContextCompat.getColor(getContext(), color));
    }

    public interface SoundToggleListener {

        void onToggleChanged(SoundToggleView view, SoundToggleState state);
    }

    public static class SoundToggleState {
        boolean topOn;
        boolean bottomOn;
        int step;

        SoundToggleState() {
        }

        public boolean getTopOn() {
            return topOn;
        }

        public boolean getBottomOn() {
            return bottomOn;
        }

        public int getStep() {
            return step;
        }
    }
}

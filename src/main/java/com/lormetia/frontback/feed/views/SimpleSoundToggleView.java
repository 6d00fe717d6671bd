/*
 * Two image buttons, top and bottom, each showing a sound or no-sound icon through a
 * selected-state drawable. At most one side is selected at a time: tapping one clears the other
 * and flips itself, and setPlayingVideo selects a side by name. After each tap or setPlayingVideo
 * call the listener receives both flags. updateLayout hides images and can move the top image to
 * the parent's bottom edge.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormetia.frontback.R;

public class SimpleSoundToggleView extends RelativeLayout implements View.OnClickListener {

    private final ImageView topImage;
    private final ImageView bottomImage;

    /**
     * Both start true, but the constructor's deselectAll clears them, so a new view shows both
     * images unselected.
     */
    private boolean topSelected = true;
    private boolean bottomSelected = true;
    private SimpleSoundToggleListener listener;

    public SimpleSoundToggleView(Context context) {
        this(context, null);
    }

    public SimpleSoundToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSoundToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.simple_sound_toggle, this);
        topImage = (ImageView) findViewById(R.id.soundTop);
        bottomImage = (ImageView) findViewById(R.id.soundBottom);

        topImage.setOnClickListener(this);
        bottomImage.setOnClickListener(this);

        // A StateListDrawable uses the first entry that matches, so the selected icon must be
        // added before the wild card, which matches any state.
        StateListDrawable topSelector = new StateListDrawable();
        topSelector.addState(new int[] {android.R.attr.state_selected},
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_sound));
        topSelector.addState(StateSet.WILD_CARD,
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_no_sound));
        StateListDrawable bottomSelector = new StateListDrawable();
        bottomSelector.addState(new int[] {android.R.attr.state_selected},
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_sound));
        bottomSelector.addState(StateSet.WILD_CARD,
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_no_sound));

        topImage.setImageDrawable(topSelector);
        bottomImage.setImageDrawable(bottomSelector);

        deselectAll();
    }

    public void setOnSoundToggleChangedListener(SimpleSoundToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping one side clears the other; tapping the selected side again turns it off, so top
        // selected then top tapped leaves both false.
        switch (v.getId()) {
            case R.id.soundTop: {
                bottomSelected = false;
                topSelected = !topSelected;
                updateIcons();
                break;
            }
            case R.id.soundBottom: {
                topSelected = false;
                bottomSelected = !bottomSelected;
                updateIcons();
                break;
            }
        }
        // The listener is told after every tap, using the flags just set.
        notifyListener();
    }

    /**
     * Names force a side on instead of flipping it; any name other than top, bottom or none
     * changes nothing but still notifies the listener.
     */
    public void setPlayingVideo(String name) {
        switch (name) {
            case "top": {
                bottomSelected = false;
                topSelected = true;
                updateIcons();
                break;
            }
            case "bottom": {
                topSelected = false;
                bottomSelected = true;
                updateIcons();
                break;
            }
            case "none": {
                deselectAll();
                break;
            }
        }
        notifyListener();
    }

    /**
     * Does not notify the listener by itself; setPlayingVideo notifies after calling it.
     */
    public void deselectAll() {
        bottomSelected = false;
        topSelected = false;
        updateIcons();
    }

    /**
     * extrasVertical keeps the top image visible even when topDraw is false and pins it to the
     * parent's bottom edge instead of its top.
     */
    public void updateLayout(boolean topDraw, boolean bottomDraw, boolean extrasVertical) {
        int topVisibility = topDraw || extrasVertical ? VISIBLE : GONE;
        topImage.setVisibility(topVisibility);
        int bottomVisibility = bottomDraw ? VISIBLE : GONE;
        bottomImage.setVisibility(bottomVisibility);

        RelativeLayout.LayoutParams topLayout = (LayoutParams) topImage.getLayoutParams();
        // Passing 0 to addRule turns that rule off, so only one of the two alignments is active at
        // a time.
        int alignTopRes = extrasVertical ? 0 : TRUE;
        int alignBottomRes = extrasVertical ? TRUE : 0;
        topLayout.addRule(ALIGN_PARENT_TOP, alignTopRes);
        topLayout.addRule(ALIGN_PARENT_BOTTOM, alignBottomRes);
        topImage.setLayoutParams(topLayout);
    }

    /**
     * Selection picks the icon from the state drawables built in the constructor.
     */
    private void updateIcons() {
        topImage.setSelected(topSelected);
        topImage.requestLayout();
        bottomImage.setSelected(bottomSelected);
        bottomImage.requestLayout();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onToggle(this, topSelected, bottomSelected);
        }
    }

    /**
     * Receives the view and both selection flags after each tap or setPlayingVideo call.
     */
    public interface SimpleSoundToggleListener {

        void onToggle(SimpleSoundToggleView view, boolean topEnabled, boolean bottomEnabled);
    }
}

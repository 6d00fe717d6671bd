/*
 * A compound button that shows either a chat icon or a numeric badge, plus a marker for the last
 * reaction. Each constructor inflates the layout into the view itself and binds the three
 * children. After that, setBadge and setLastReactionVisible only switch content and visibility.
 */
package com.lormetia.frontback.feed.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

import java.util.Locale;

public class ReactionButton extends FrameLayout {

    @BindView(R.id.imageView) ImageView image;
    @BindView(R.id.badgeView) TextView badgeView;
    @BindView(R.id.v_last_reaction) View lastReactionView;

    public ReactionButton(Context context) {
        this(context, null);
    }

    public ReactionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReactionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        View rootView = inflate(context, R.layout.button_reaction, this);

        // inflate with this view as root returns this view, so binding the returned view binds
        // this view's own children.
        ButterKnife.bind(rootView);
    }

    public void setBadge(int badgeContent) {
        // Zero and negative counts show the icon with no text; a count of 7 shows "7" formatted in
        // the default locale and removes the icon image.
        if (badgeContent <= 0) {
            badgeView.setText(null);
            image.setImageResource(R.drawable.ic_social_chat);
        } else {
            badgeView.setText(String.format(Locale.getDefault(), "%d", badgeContent));
            image.setImageDrawable(null);
        }
    }

    public void setLastReactionVisible(boolean visible) {
        if (visible) {
            lastReactionView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so toggling it does not shift the
            // other children.
            lastReactionView.setVisibility(INVISIBLE);
        }
    }
}

/*
 * A full-size overlay that inflates the loading layout, with a loading animation and a text view,
 * and fades in and out. setVisible animates alpha to 1 or 0 over the short system animation time.
 * Visibility is switched to VISIBLE when a fade starts and to GONE only after a fade-out ends.
 * Being clickable, the overlay consumes taps so that they do not reach views beneath it.
 */
package com.lormetia.frontback.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class LoadingFrameLayout extends FrameLayout {

    @BindView(R.id.loading_animated_view)
    LoadingAnimationView loadingAnimationView;
    @BindView(R.id.textView)
    TextView textView;

    @BindColor(R.color.white_90_opacity)
    int color;
    @BindInt(android.R.integer.config_shortAnimTime)
    int duration;

    public LoadingFrameLayout(Context context) {
        this(context, null);
    }

    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.loading_view, this);
        // Binding must follow inflate so the child ids exist. It also fills color and duration, so
        // setBackgroundColor must come after it, or the colour would still be 0.
        ButterKnife.bind(this);

        setClickable(true);

        setBackgroundColor(color);
    }

    public void setVisible(final boolean visible) {
        clearAnimation();
        animate()
                .alpha(visible ? 1.0f : 0.0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // This applies to both directions, so a fade-out stays visible until it
                        // finishes.
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only a fade-out ends in GONE, which takes the overlay out of layout; a
                        // fade-in leaves it VISIBLE.
                        if (!visible) {
                            setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }

    public void setLoadingVisible(boolean visible) {
        loadingAnimationView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextVisible(boolean visible) {
        textView.setVisibility(visible ? VISIBLE : GONE);
    }
}

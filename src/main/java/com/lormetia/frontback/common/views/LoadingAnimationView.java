/*
 * A loading spinner that always shows the loading drawable. It uses a 1042 ms loop, which replaces
 * any length the parent constructor read from attributes because it is set afterwards.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lormetia.frontback.R;

public class LoadingAnimationView extends AnimatedVectorDrawableView {


    public LoadingAnimationView(Context context) {
        this(context, null);
    }

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setImageResource(R.drawable.ic_loading_animated);
        setAnimationLength(1042);
    }
}

package com.lormetia.frontback.capture.views;

import android.view.View;

/**
 * Routes clicks to the button's callback, as the button's own click listener does.
 */
final class PostButtonClickListener implements View.OnClickListener {
    private final PostButton button;

    private PostButtonClickListener(PostButton button) {
        this.button = button;
    }

    public static View.OnClickListener create(PostButton button) {
        return new PostButtonClickListener(button);
    }

    @Override public void onClick(View v) {
        button.callback.onPostClick();
    }
}

package com.lormetia.frontback.feed.actions;

import android.view.View;

import com.lormetia.frontback.feed.views.NewFrontbacksView;

/**
 * Shows or hides the new-posts banner. Tapping it asks the listener to scroll to top, then hides
 * it.
 */
public class NewFrontbacksPresenter implements View.OnClickListener {

    private final NewFrontbacksView view;
    private ScrollToTopListener listener;
    private boolean wasShownBeforeScroll;

    public NewFrontbacksPresenter(NewFrontbacksView view) {
        this.view = view;
        view.setOnClickListener(this);
    }

    public void setShown(boolean shown) {
        if (shown) {
            view.show();
        } else {
            view.hide();
        }
    }

    public void hide() {
        view.hide();
    }

    public void setScrollListener(ScrollToTopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener may be unset; the banner hides either way.
        if (listener != null) {
            listener.scrollToTop();
        }
        view.hide();
    }

    public void onScrollStateChanged(int state) {
        switch (state) {
        case 0:
            // State 0 shows the banner again only if it was visible when scrolling began.
            // Clearing the flag makes that restore happen once.
            if (wasShownBeforeScroll) {
                view.show();
            }
            wasShownBeforeScroll = false;
            break;
        default:
            // Remembers whether the banner was visible while scrolling before hiding it.
            wasShownBeforeScroll = wasShownBeforeScroll || view.isShowing();
            view.hide();
        }
    }

    public interface ScrollToTopListener {
        void scrollToTop();
    }
}

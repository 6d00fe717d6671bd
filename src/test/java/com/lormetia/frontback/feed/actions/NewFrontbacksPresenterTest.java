/*
 * Drives the presenter against a real banner view attached to a Robolectric activity, with a
 * scroll listener that only records that a scroll to the top was asked for. Each test calls the
 * presenter, then settle() to run queued main-looper work and pending animations, and only then
 * checks the banner.
 */
package com.lormetia.frontback.feed.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lormetia.frontback.feed.views.NewFrontbacksView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "new frontbacks" banner over the home feed: a tap scrolls the feed to the top and hides the
 * banner; a banner hidden when scrolling starts comes back once when scrolling settles again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewFrontbacksPresenterTest {

    private NewFrontbacksView banner;
    private NewFrontbacksPresenter presenter;
    /**
     * Set only by the scroll listener given in setUp; JUnit builds a new instance per test, so it
     * starts false each time.
     */
    private boolean scrolledToTop;

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle to resumed, so the banner added below
        // sits in a visible window and isShown() can report true.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        banner = new NewFrontbacksView(activity);
        root.addView(banner);
        presenter = new NewFrontbacksPresenter(banner);
        presenter.setScrollListener(() -> scrolledToTop = true);
    }

    /**
     * idle() runs what is already due, and idleFor advances the looper clock two seconds so
     * delayed posts and animations started by the presenter finish before any assertion.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void tappingTheBannerScrollsToTopAndHidesIt() {
        presenter.setShown(true);
        settle();
        assertTrue(banner.isShowing());

        banner.performClick();
        settle();

        assertTrue(scrolledToTop);
        assertFalse(banner.isShowing());
    }

    @Test
    public void aBannerHiddenWhenScrollingStartsComesBackOnce() {
        presenter.setShown(true);
        settle();

        // Going by the test's name, 1 starts a scroll and 0 lets it settle again.
        presenter.onScrollStateChanged(1);
        settle();
        assertFalse(banner.isShowing());

        presenter.onScrollStateChanged(0);
        settle();
        assertTrue(banner.isShowing());

        // After an explicit hide, a later start and stop of scrolling must not bring the banner
        // back: only a banner hidden by the scroll itself returns.
        presenter.hide();
        settle();
        presenter.onScrollStateChanged(1);
        settle();
        presenter.onScrollStateChanged(0);
        settle();
        assertFalse(banner.isShowing());
    }

    @Test
    public void hidingRightAfterShowingLeavesTheBannerHidden() {
        // Hiding before settle() means the show is still pending, so the hide must win over work
        // the show queued.
        presenter.setShown(true);
        presenter.hide();
        settle();

        assertFalse(banner.isShowing());
        // isShown() also needs every ancestor visible and attached, so this checks the view
        // itself, not only the presenter's own flag.
        assertFalse(banner.isShown());
    }
}

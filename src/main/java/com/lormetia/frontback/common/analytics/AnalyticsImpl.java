package com.lormetia.frontback.common.analytics;

import android.content.SharedPreferences;

import com.lormetia.frontback.common.events.EventTracker;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.rating.RatingPrompt;

/**
 * In-app implementation of the analytics facade: each event goes to the app's own EventTracker
 * (rating prompt, walkthrough, Branch actions). Nothing is sent to a remote analytics service.
 */
public class AnalyticsImpl extends EventTracker implements Analytics {

    public AnalyticsImpl(SharedPreferences preferences, RatingPrompt ratingPrompt, WalkthroughHelper walkthroughHelper) {
        super(preferences, ratingPrompt, walkthroughHelper);
    }

    @Override
    public void track(int event) {
        onEvent(event);
    }

    @Override
    public void track(int event, Object data) {
        onEventWithData(event, data);
    }

    @Override
    public void trackEvent(int event) {
        onEvent(event);
    }

    @Override
    public void trackEvent(int event, Object data) {
        onEventWithData(event, data);
    }

    @Override
    public void logEvent(int event) {
        onEvent(event);
    }

    @Override
    public void send(int event, Object data) {
        onEventWithData(event, data);
    }
}

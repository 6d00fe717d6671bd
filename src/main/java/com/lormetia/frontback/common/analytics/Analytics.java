package com.lormetia.frontback.common.analytics;

import android.app.Activity;

/**
 * The analytics facade the screens and repositories call with numeric event ids (100..999),
 * optionally with the object the event concerns (a post, a post job, a query, ...).
 * track, trackEvent and logEvent are the names the callers use for the same report.
 */
public interface Analytics {
    void setActivity(Activity activity);

    void track(int event);

    void track(int event, Object data);

    void trackEvent(int event);

    void trackEvent(int event, Object data);

    void logEvent(int event);

    /**
     * Posts an event about a changed object (a liked post, a followed or blocked user id).
     */
    void send(int event, Object data);
}

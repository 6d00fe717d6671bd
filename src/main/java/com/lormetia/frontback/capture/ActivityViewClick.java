/*
 * View click listener that passes each clicked view, with the activity given at creation, to
 * CaptureFrontbackActivity.handleViewClick; one instance can serve several views, since the view
 * comes with the call.
 */
package com.lormetia.frontback.capture;

import android.view.View;

final class ActivityViewClick implements View.OnClickListener {
    private final CaptureFrontbackActivity activity;

    private ActivityViewClick(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CaptureFrontbackActivity activity) {
        return new ActivityViewClick(activity);
    }

    @Override public void onClick(View view) {
        CaptureFrontbackActivity.handleViewClick(activity, view);
    }
}

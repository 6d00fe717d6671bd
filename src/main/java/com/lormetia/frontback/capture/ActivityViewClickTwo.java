/*
 * View click listener that passes each clicked view, with the activity given at creation, to
 * CaptureFrontbackActivity.handleViewClickTwo; one instance can serve several views, since the
 * view comes with the call.
 */
package com.lormetia.frontback.capture;

import android.view.View;

final class ActivityViewClickTwo implements View.OnClickListener {
    private final CaptureFrontbackActivity activity;

    private ActivityViewClickTwo(CaptureFrontbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CaptureFrontbackActivity activity) {
        return new ActivityViewClickTwo(activity);
    }

    @Override public void onClick(View view) {
        CaptureFrontbackActivity.handleViewClickTwo(activity, view);
    }
}

package com.lormetia.frontback.reactions;

import rx.functions.Action1;

/**
 * Side-effect step on the camera permission stream in CaptureImageActivity.onCreate.
 */
final class PermissionFinishAction implements Action1 {
    private final CaptureImageActivity activity;

    private PermissionFinishAction(CaptureImageActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureImageActivity activity) {
        return new PermissionFinishAction(activity);
    }

    @Override
    public void call(Object granted) {
        // Unboxing expects a non-null Boolean. False finishes the activity. True does nothing here
        // and goes on to the filter and PresenterStartAction.
        if (!(Boolean) granted) {
            activity.finish();
        }
    }


}

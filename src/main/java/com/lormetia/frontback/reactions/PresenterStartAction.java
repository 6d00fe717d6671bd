package com.lormetia.frontback.reactions;

import rx.functions.Action1;

/**
 * Subscriber for the granted-permission stream in CaptureImageActivity.onCreate. It ignores the
 * value and calls onToolboxOpened on the presenter, which onCreate assigns before subscribing.
 */
final class PresenterStartAction implements Action1 {
    private final CaptureImageActivity activity;

    private PresenterStartAction(CaptureImageActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CaptureImageActivity activity) {
        return new PresenterStartAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.presenter.onToolboxOpened();
    }


}

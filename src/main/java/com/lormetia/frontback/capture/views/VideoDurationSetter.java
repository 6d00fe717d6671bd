/*
 * Rx action bound to one CameraDualViewImpl that passes each emitted Long straight to its
 * setCurrentVideoDuration; it does not pick the thread it runs on.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Action1;

final class VideoDurationSetter implements Action1<Long> {

    private final CameraDualViewImpl view;

    private VideoDurationSetter(CameraDualViewImpl view) {
        this.view = view;
    }

    public static Action1<Long> create(CameraDualViewImpl view) {
        return new VideoDurationSetter(view);
    }

    @Override
    public void call(Long aLong) {
        view.setCurrentVideoDuration(aLong);
    }
}

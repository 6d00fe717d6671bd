/*
 * Binds a CaptureImageActivity and an Intent into a raw Action1. Given a File, it calls
 * onFileReady with that file and the intent fixed at creation. Any other argument type throws
 * ClassCastException.
 */
package com.lormetia.frontback.reactions;

import android.content.Intent;

import java.io.File;

import rx.functions.Action1;

final class OnFileReadyAction implements Action1 {
    private final CaptureImageActivity activity;
    private final Intent intent;

    private OnFileReadyAction(CaptureImageActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static Action1 create(CaptureImageActivity activity, Intent intent) {
        return new OnFileReadyAction(activity, intent);
    }

    @Override
    public void call(Object o) {
        activity.onFileReady(intent, (File) o);
    }
}

package com.lormetia.frontback.capture.detect;

import rx.functions.Func1;

/**
 * Filter step of saveToLibrary: only a granted storage permission passes.
 */
final class PermissionGrantedFilter implements Func1 {
    private PermissionGrantedFilter() {
    }

    public static Func1 create() {
        return new PermissionGrantedFilter();
    }

    @Override
    public Object call(Object granted) {
        return CaptureMetadata.isPermissionGranted((Boolean) granted);
    }
}

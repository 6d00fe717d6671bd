/*
 * Rx step of the save pipeline that keeps the activity and turns the loading dialog's emission
 * into the storage permission request from CaptureMetadata.
 */
package com.lormetia.frontback.capture.detect;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Func1;

final class StoragePermissionFunc implements Func1 {
    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider;

    private StoragePermissionFunc(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider) {
        this.composeProvider = composeProvider;
    }

    public static Func1 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity composeProvider) {
        return new StoragePermissionFunc(composeProvider);
    }

    @Override
    public Object call(Object loadingDialog) {
        return CaptureMetadata.requestStoragePermission(this.composeProvider, (LoadingDialog) loadingDialog);
    }
}

/*
 * Rx function bound to one SocialShareView that turns a LoadingDialog into an Observable of
 * UserRequest through SocialShareView.access$3300. The result is a further stream, not a single
 * value.
 */
package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.common.views.LoadingDialog;

import rx.Observable;
import rx.functions.Func1;

final class ShareResultMapper implements Func1<LoadingDialog, Observable<UserRequest>> {

    private final SocialShareView view;

    private ShareResultMapper(SocialShareView view) {
        this.view = view;
    }

    public static Func1<LoadingDialog, Observable<UserRequest>> create(SocialShareView view) {
        return new ShareResultMapper(view);
    }

    @Override
    public Observable<UserRequest> call(LoadingDialog loadingDialog) {
        return SocialShareView.access$3300(view, loadingDialog);
    }
}

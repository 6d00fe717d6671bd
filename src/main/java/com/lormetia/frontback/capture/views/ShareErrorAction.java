/*
 * Rx error action that captures one SocialShareView and one UserRequest. It passes both, with the
 * Throwable, to SocialShareView.access$3200, so the handler receives the request along with its
 * error.
 */
package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.API.UserRequest;

import rx.functions.Action1;

final class ShareErrorAction implements Action1<Throwable> {

    private final SocialShareView view;
    private final UserRequest request;

    private ShareErrorAction(SocialShareView view, UserRequest request) {
        this.view = view;
        this.request = request;
    }

    public static Action1<Throwable> create(SocialShareView view, UserRequest request) {
        return new ShareErrorAction(view, request);
    }

    @Override
    public void call(Throwable e) {
        SocialShareView.access$3200(view, request, e);
    }
}

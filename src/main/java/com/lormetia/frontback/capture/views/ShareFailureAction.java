/*
 * Rx error action bound to one SocialShareView; each Throwable is passed with that view to
 * SocialShareView.access$3400.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Action1;

final class ShareFailureAction implements Action1<Throwable> {

    private final SocialShareView view;

    private ShareFailureAction(SocialShareView view) {
        this.view = view;
    }

    public static Action1<Throwable> create(SocialShareView view) {
        return new ShareFailureAction(view);
    }

    @Override
    public void call(Throwable e) {
        SocialShareView.access$3400(view, e);
    }
}

/*
 * Rx action bound to one SocialShareView that passes each emitted list, of any element type, to
 * SocialShareView.access$3600.
 */
package com.lormetia.frontback.capture.views;

import java.util.List;

import rx.functions.Action1;

final class ShareListAction implements Action1<List<?>> {

    private final SocialShareView view;

    private ShareListAction(SocialShareView view) {
        this.view = view;
    }

    public static Action1<List<?>> create(SocialShareView view) {
        return new ShareListAction(view);
    }

    @Override
    public void call(List<?> socialConnections) {
        SocialShareView.access$3600(view, socialConnections);
    }
}

/*
 * Error callback for the subscription built in URLOpenHelper.loadAndOpen. It passes the Throwable
 * to the helper's showError, along with the fallback message fixed at creation, so one instance
 * serves one link-opening request.
 */
package com.lormetia.frontback.common.utils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class HandleErrorAction implements Action1 {
    private final URLOpenHelper helper;
    private final RxAppCompatActivity activity;
    private final String message;

    private HandleErrorAction(URLOpenHelper helper, RxAppCompatActivity activity, String message) {
        this.helper = helper;
        this.activity = activity;
        this.message = message;
    }

    public static Action1 create(URLOpenHelper helper, RxAppCompatActivity activity, String message) {
        return new HandleErrorAction(helper, activity, message);
    }

    @Override
    public void call(Object o) {
        helper.showError(activity, (Throwable) o, message);
    }
}

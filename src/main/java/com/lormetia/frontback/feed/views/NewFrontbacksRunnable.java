/*
 * A Runnable that calls show on the captured NewFrontbacksView, so the call can be deferred, for
 * example by posting it.
 */
package com.lormetia.frontback.feed.views;

final class NewFrontbacksRunnable implements Runnable {
    private final NewFrontbacksView view;

    private NewFrontbacksRunnable(NewFrontbacksView view) {
        this.view = view;
    }

    public static Runnable create(NewFrontbacksView view) {
        return new NewFrontbacksRunnable(view);
    }

    @Override
    public void run() {
        view.show();
    }
}

/*
 * Adapts a DrawerHeaderView to an Rx Action1, passing each value it is called with, cast to Long,
 * to the view's updateNumbers.
 */
package com.lormetia.frontback.navigation.views;

import rx.functions.Action1;

final class DrawerHeaderUpdater implements Action1 {
    private final DrawerHeaderView view;

    private DrawerHeaderUpdater(DrawerHeaderView view) {
        this.view = view;
    }
    public static Action1 create(DrawerHeaderView view) {
        return new DrawerHeaderUpdater(view);
    }

    @Override public void call(Object object) {
        // A value that is not a Long throws ClassCastException here.
        view.updateNumbers((Long) object);
    }
}

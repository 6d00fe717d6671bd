/*
 * Shared error handler for the reopen stream in GroupActions.confirmOpen; it takes no action on
 * the error.
 */
package com.lormetia.frontback.groups.actions;

import rx.functions.Action1;

final class OpenErrorAction implements Action1 {

    private static final OpenErrorAction INSTANCE = new OpenErrorAction();
    
    private OpenErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object arg) {
    }
}

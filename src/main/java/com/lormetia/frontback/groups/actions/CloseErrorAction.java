/*
 * Shared error handler for the close-group stream in GroupActions.confirmClose; it does nothing
 * with the error it receives.
 */
package com.lormetia.frontback.groups.actions;

import rx.functions.Action1;

final class CloseErrorAction implements Action1 {

    private static final CloseErrorAction INSTANCE = new CloseErrorAction();
    
    private CloseErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object arg) {
    }
}

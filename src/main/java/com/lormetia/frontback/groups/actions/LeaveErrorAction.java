/*
 * Shared error handler for GroupActions.leaveGroup; the error it receives is not acted on.
 */
package com.lormetia.frontback.groups.actions;

import rx.functions.Action1;

final class LeaveErrorAction implements Action1 {

    private static final LeaveErrorAction INSTANCE = new LeaveErrorAction();
    
    private LeaveErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object arg) {
    }
}
